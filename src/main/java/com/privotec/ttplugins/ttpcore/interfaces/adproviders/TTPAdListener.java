/*
 * Callbacks that follow one ad from load or failed load through show, impression and click to
 * close, each given that ad.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPAdListener {
    void onLoaded(TTPAd ad);
    void onFailedToLoad(TTPAd ad, String errorMessage);
    void onShown(TTPAd ad);
    void onImpression(TTPAd ad);
    void onClick(TTPAd ad);
    void onClosed(TTPAd ad);
    void onILRDDataReceived(TTPAd ad, TTPILRDData ilrdData);
}
