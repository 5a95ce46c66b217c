/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

/** An interstitial custom event, which AdMob creates by its class name. */
public interface CustomEventInterstitial {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
                               MediationAdRequest mediationAdRequest, Bundle customEventExtras);

    void showInterstitial();

    void onDestroy();

    void onPause();

    void onResume();
}
