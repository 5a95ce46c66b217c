/* Stand-in for the Fyber (DT Exchange) consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    private static Boolean sGdprConsent;
    private static String sGdprConsentString;
    private static String sUSPrivacyString;

    public static void setGdprConsent(boolean gdprConsent) {
        sGdprConsent = gdprConsent;
    }

    public static Boolean getGdprConsent() {
        return sGdprConsent;
    }

    public static void setGdprConsentString(String gdprConsentString) {
        sGdprConsentString = gdprConsentString;
    }

    public static String getGdprConsentString() {
        return sGdprConsentString;
    }

    public static void setUSPrivacyString(String usPrivacyString) {
        sUSPrivacyString = usPrivacyString;
    }

    public static String getUSPrivacyString() {
        return sUSPrivacyString;
    }
}
