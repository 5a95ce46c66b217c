/* Stand-in for the older Mintegral consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.mintegral.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private final Map<String, Integer> mUserPrivateInfo = new HashMap<>();

    public void setUserPrivateInfoType(Context context, String infoType, int status) {
        mUserPrivateInfo.put(infoType, status);
    }

    public Integer getUserPrivateInfoType(String infoType) {
        return mUserPrivateInfo.get(infoType);
    }
}
