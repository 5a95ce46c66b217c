/* Stand-in for the Facebook Audience Network consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.facebook.ads;

public class AdSettings {
    private static String[] sDataProcessingOptions = new String[0];

    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
        sDataProcessingOptions = dataProcessingOptions;
    }

    public static void setDataProcessingOptions(String[] dataProcessingOptions, int country, int state) {
        sDataProcessingOptions = dataProcessingOptions;
    }

    public static String[] getDataProcessingOptions() {
        return sDataProcessingOptions;
    }
}
