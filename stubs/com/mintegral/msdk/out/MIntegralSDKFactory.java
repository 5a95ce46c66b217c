/* Stand-in for the older Mintegral consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.mintegral.msdk.out;

public class MIntegralSDKFactory {
    private static final MIntegralSDK sSDK = new MIntegralSDK();

    public static MIntegralSDK getMIntegralSDK() {
        return sSDK;
    }
}
