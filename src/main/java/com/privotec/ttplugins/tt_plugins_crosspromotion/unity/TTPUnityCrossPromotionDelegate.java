/*
 * Forwards each cross-promotion event to Unity as a message through TTPUnityMessenger, with one
 * message name per event.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion.unity;

import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionDelegate;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

/**
 * A Unity game's cross promotion: each event becomes a Unity message.
 */
public class TTPUnityCrossPromotionDelegate implements TTPCrossPromotionDelegate {

    /**
     * Every event goes through this messenger; nothing else is kept.
     */
    private final TTPUnityMessenger mUnityMessenger;

    public TTPUnityCrossPromotionDelegate(TTPUnityMessenger unityMessenger) {
        mUnityMessenger = unityMessenger;
    }

    @Override
    public void onLoaded() {
        // Events without data send an empty string as the message payload.
        mUnityMessenger.unitySendMessage("OnCrossPromotionLoaded", "");
    }

    @Override
    public void onFailedLoading(String errorMessage) {
        // The error message becomes the payload as given, so Unity receives the same text.
        mUnityMessenger.unitySendMessage("OnCrossPromotionFailedLoading", errorMessage);
    }

    @Override
    public void onShown() {
        mUnityMessenger.unitySendMessage("OnCrossPromotionShown", "");
    }

    @Override
    public void onShowFailed(String errorMessage) {
        // As with a load failure, the show error text is the payload.
        mUnityMessenger.unitySendMessage("OnCrossPromotionShowFailed", errorMessage);
    }

    @Override
    public void onClosed() {
        mUnityMessenger.unitySendMessage("OnCrossPromotionClosed", "");
    }

    @Override
    public void onClicked() {
        mUnityMessenger.unitySendMessage("OnCrossPromotionClicked", "");
    }
}
