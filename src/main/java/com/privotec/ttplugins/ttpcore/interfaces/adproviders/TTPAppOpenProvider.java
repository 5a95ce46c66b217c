/*
 * Loads one app-open ad from a key, orientation and consent flag, shows it once loaded, and builds
 * JSON parameters for show and impression events.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import org.json.JSONObject;

public interface TTPAppOpenProvider {
    void loadAd(String key, boolean landscape, boolean gotConsent);
    boolean loaded();
    void show();
    void setListener(TTPAppOpenListener appOpenListener);
    String getAdNetwork();
    JSONObject getAdShowEventParameters();
    JSONObject createFirebaseAdImpressionEvent();
}
