/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final ResponseInfo mResponseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
        mResponseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }
}
