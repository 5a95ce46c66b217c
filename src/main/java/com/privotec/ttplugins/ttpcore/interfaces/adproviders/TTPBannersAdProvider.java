/*
 * Takes an ad key, sizes banners for the orientation, then initializes and requests them,
 * reporting through TTPBannersListener. It exposes the view, its pixel height, house and real
 * banner sizes, and event JSON.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.util.Pair;
import android.view.View;

import org.json.JSONObject;

public interface TTPBannersAdProvider {
    void setAdKey(String adKey);
    void calculateBannerSizes(boolean landscape);
    void initBanners();
    boolean isInitialized();
    void setListener(TTPBannersListener listener);
    void requestBanner();
    View getAdView();
    void notifyShow();
    void notifyHide();
    int getHeightInPixels();
    Pair<Integer, Integer> getHouseAdsBannerSize();
    Pair<Integer, Integer> getRealBannerSize();
    JSONObject getAdShowEventParameters();
    JSONObject createFirebaseAdImpressionEvent();
}
