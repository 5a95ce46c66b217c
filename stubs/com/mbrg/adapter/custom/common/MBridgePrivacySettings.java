/* Stand-in for the Mintegral AdMob custom adapter's consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.mbrg.adapter.custom.common;

import android.content.Context;

public class MBridgePrivacySettings {
    private static Boolean sHasUserConsent;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        sHasUserConsent = hasUserConsent;
    }

    public static Boolean getHasUserConsent() {
        return sHasUserConsent;
    }
}
