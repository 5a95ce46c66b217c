/* Stand-in for the Mintegral consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBridgeSDK {
    private Integer mConsentStatus;
    private Boolean mDoNotTrackStatus;

    public void setConsentStatus(Context context, int consentStatus) {
        mConsentStatus = consentStatus;
    }

    public Integer getConsentStatus() {
        return mConsentStatus;
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
        mDoNotTrackStatus = doNotTrack;
    }

    public Boolean getDoNotTrackStatus() {
        return mDoNotTrackStatus;
    }
}
