/*
 * Reports a shown interstitial's events with the ad network's name; a show failure carries only an
 * error, and a paid event carries a JSON object.
 */
package com.privotec.ttplugins.tt_plugins_interstitials.callbacks;

import org.json.JSONObject;

public interface TTPInterstitialAdShowCallback {
    void onAdShowedFullScreenContent(String adNetwork);
    void onAdImpression(String adNetwork);
    void onAdClicked(String adNetwork);
    void onAdDismissedFullScreenContent(String adNetwork);
    void onAdFailedToShowFullScreenContent(String error);
    void onPaidEvent(JSONObject ilrd);
}
