/* Stand-in for the IronSource consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.ironsource.mediationsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    private static Boolean sConsent;
    private static final Map<String, String> sMetaData = new HashMap<>();
    private static boolean sResumed;

    public static void setConsent(boolean consent) {
        sConsent = consent;
    }

    public static Boolean getConsent() {
        return sConsent;
    }

    public static void setMetaData(String key, String value) {
        sMetaData.put(key, value);
    }

    public static String getMetaData(String key) {
        return sMetaData.get(key);
    }

    public static void onResume(Activity activity) {
        sResumed = true;
    }

    public static void onPause(Activity activity) {
        sResumed = false;
    }

    public static boolean isResumed() {
        return sResumed;
    }
}
