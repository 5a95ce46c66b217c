/* Stand-in for the Google InMobi adapter's consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {
    private static JSONObject sConsent;

    public static void updateGDPRConsent(JSONObject consent) {
        sConsent = consent;
    }

    public static JSONObject getConsentObj() {
        return sConsent;
    }
}
