/* Stand-in for the Vungle consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.vungle.warren;

public class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static Consent sCCPAStatus;

    public static void updateCCPAStatus(Consent status) {
        sCCPAStatus = status;
    }

    public static Consent getCCPAStatus() {
        return sCCPAStatus;
    }
}
