/* Stand-in for the Vungle adapter's consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {
    private static Vungle.Consent sConsentStatus;
    private static String sConsentMessageVersion;

    public static void updateConsentStatus(Vungle.Consent consentStatus, String consentMessageVersion) {
        sConsentStatus = consentStatus;
        sConsentMessageVersion = consentMessageVersion;
    }

    public static Vungle.Consent getCurrentVungleConsent() {
        return sConsentStatus;
    }

    public static String getCurrentVungleConsentMessageVersion() {
        return sConsentMessageVersion;
    }
}
