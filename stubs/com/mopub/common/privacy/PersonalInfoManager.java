/* Stand-in for the MoPub consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private Boolean mConsent;

    public void grantConsent() {
        mConsent = true;
    }

    public void revokeConsent() {
        mConsent = false;
    }

    public Boolean getConsent() {
        return mConsent;
    }
}
