/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd extends FullScreenAd {

    private InterstitialAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    /**
     * Unlike the Mobile Ads SDK, this stub ignores the context.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        AdLoader.load(adUnitId, request, new AdLoader.Result() {
            @Override
            public void onLoaded(ResponseInfo responseInfo) {
                loadCallback.onAdLoaded(new InterstitialAd(responseInfo));
            }

            @Override
            public void onFailed(LoadAdError error) {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void show(Activity activity) {
        showAd(activity, null);
    }
}
