/*
 * Reports an interstitial request and its load result, with the ad network's name.
 */
package com.privotec.ttplugins.tt_plugins_interstitials.callbacks;

public interface TTPInterstitialAdLoadCallback {
    void onRequest();
    void onAdLoaded(String adNetwork);
    void onAdFailedToLoad(String error, String adNetwork);
}
