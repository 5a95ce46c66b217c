/*
 * Gets a cross-promotion ad's events; TTPNativeCrossPromotionDelegate only logs them and
 * TTPUnityCrossPromotionDelegate sends them to Unity.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

public interface TTPCrossPromotionDelegate {
    void onLoaded();
    void onFailedLoading(String errorMessage);
    void onShown();
    void onShowFailed(String errorMessage);
    void onClosed();
    void onClicked();
}
