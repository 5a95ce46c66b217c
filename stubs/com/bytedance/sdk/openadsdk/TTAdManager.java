/* Stand-in for the Pangle (TikTok) ads SDK (not served here): only the members this SDK calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
