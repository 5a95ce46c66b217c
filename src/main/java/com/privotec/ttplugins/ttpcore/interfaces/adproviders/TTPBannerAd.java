/*
 * A banner ad with its own view, loaded by key and told when it is shown or hidden and when the
 * activity resumes or pauses. It reports its adaptive size as a pixel pair of width and height.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.util.Pair;
import android.view.View;

public interface TTPBannerAd extends TTPAd {
    void loadAd(String key);
    boolean isLoaded();
    void notifyShow();
    void notifyHide();
    void onResume();
    void onPause();
    void setAdSize(TTPAdSize adSize);
    void setAdUnitId(String adUnitId);
    View getAdView();
    void setListener(TTPBannerAdListener listener);
    Pair<Integer, Integer> getAdaptiveBannerSize();
}
