/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private final String mAdapterClassName;
    private final String mAdSourceName;
    private final long mLatencyMillis;

    AdapterResponseInfo(String adapterClassName, String adSourceName, long latencyMillis) {
        mAdapterClassName = adapterClassName;
        mAdSourceName = adSourceName;
        mLatencyMillis = latencyMillis;
    }

    public String getAdapterClassName() {
        return mAdapterClassName;
    }

    public String getAdSourceName() {
        return mAdSourceName;
    }

    public String getAdSourceInstanceId() {
        return mAdSourceName + "-instance";
    }

    public long getLatencyMillis() {
        return mLatencyMillis;
    }
}
