/* Stand-in for the AppLovin consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean sHasUserConsent;
    private static boolean sIsAgeRestrictedUser;
    private static boolean sDoNotSell;

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        sHasUserConsent = hasUserConsent;
    }

    public static boolean hasUserConsent(Context context) {
        return sHasUserConsent;
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        sIsAgeRestrictedUser = isAgeRestrictedUser;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return sIsAgeRestrictedUser;
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        sDoNotSell = doNotSell;
    }

    public static boolean isDoNotSell(Context context) {
        return sDoNotSell;
    }
}
