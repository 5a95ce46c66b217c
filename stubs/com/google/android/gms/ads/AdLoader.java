/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads an ad as AdMob answers: an empty ad unit id fails, any other loads, served by the AdMob adapter.
 */
public class AdLoader {
    static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    public interface Result {
        void onLoaded(ResponseInfo responseInfo);
        void onFailed(LoadAdError error);
    }

    public static void load(String adUnitId, AdRequest request, Result result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                result.onFailed(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit ID", MobileAds.ERROR_DOMAIN, null, null));
            } else {
                result.onLoaded(new ResponseInfo(ADMOB_ADAPTER, "AdMob Network", 0));
            }
        });
    }
}
