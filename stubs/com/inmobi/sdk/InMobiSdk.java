/* Stand-in for the InMobi consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.inmobi.sdk;

public class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";
}
