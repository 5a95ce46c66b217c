/* Stand-in for the AdColony AdMob adapter's consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.jirbo.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {
    private static String sGdprConsentString;
    private static boolean sGdprRequired;

    public static void setGdprConsentString(String gdprConsentString) {
        sGdprConsentString = gdprConsentString;
    }

    public static void setGdprRequired(boolean gdprRequired) {
        sGdprRequired = gdprRequired;
    }

    public static Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putString("gdpr_consent_string", sGdprConsentString);
        bundle.putBoolean("gdpr_required", sGdprRequired);
        return bundle;
    }
}
