/*
 * An interstitial that is loaded by key, tracks its loaded state, and is shown in a given
 * activity.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.app.Activity;

public interface TTPInterstitialAd extends TTPAd {
    void loadAd(String key);
    void setAdListener(TTPInterstitialAdListener listener);
    boolean isLoaded();
    void show(Activity activity);
}
