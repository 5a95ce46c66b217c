/*
 * An interstitial ad that can also be loaded with an activity given.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.app.Activity;

public interface TTPAppOpenAd extends TTPInterstitialAd {
    void loadAd(Activity activity, String key);
}
