/* Stand-in for the Mintegral consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.mbridge.msdk.out;

public class MBridgeSDKFactory {
    private static final MBridgeSDK sSDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return sSDK;
    }
}
