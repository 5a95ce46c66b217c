/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class AppOpenAd extends FullScreenAd {

    private AppOpenAd(ResponseInfo responseInfo) {
        super(responseInfo);
    }

    /**
     * Unlike the Mobile Ads SDK, this stub ignores the context.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        AdLoader.load(adUnitId, request, new AdLoader.Result() {
            @Override
            public void onLoaded(ResponseInfo responseInfo) {
                loadCallback.onAdLoaded(new AppOpenAd(responseInfo));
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

    public abstract static class AppOpenAdLoadCallback extends com.google.android.gms.ads.AdLoadCallback<AppOpenAd> {
    }
}
