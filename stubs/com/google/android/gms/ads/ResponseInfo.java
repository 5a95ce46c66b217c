/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public class ResponseInfo {
    private final AdapterResponseInfo mLoadedAdapterResponseInfo;

    ResponseInfo(String adapterClassName, String adSourceName, long latencyMillis) {
        mLoadedAdapterResponseInfo = new AdapterResponseInfo(adapterClassName, adSourceName, latencyMillis);
    }

    public String getMediationAdapterClassName() {
        return mLoadedAdapterResponseInfo.getAdapterClassName();
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return mLoadedAdapterResponseInfo;
    }

    /**
     * Lists only the loaded adapter; the Google SDK lists every adapter tried for the request.
     */
    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.singletonList(mLoadedAdapterResponseInfo);
    }

    public Bundle getResponseExtras() {
        return new Bundle();
    }
}
