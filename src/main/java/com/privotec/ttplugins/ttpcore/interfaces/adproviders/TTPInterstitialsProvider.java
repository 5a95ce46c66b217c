/*
 * Loads a full-screen ad by key and shows it at a named location. Both rewarded providers extend
 * this interface and add their own listener types.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import org.json.JSONObject;

public interface TTPInterstitialsProvider {
    void loadAd(String key);
    boolean loaded();
    void show(String location);
    boolean canShowWithoutInternetConnection();
    void setListener(TTPInterstitialsListener interstitialsListener);
    String getAdNetwork();
    JSONObject getAdShowEventParameters();
    JSONObject createFirebaseAdImpressionEvent();
}
