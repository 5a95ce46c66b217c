package com.privotec.ttplugins.ttpcore.interfaces;

/**
 * The cross-promotion service: an interstitial that the game shows at a location.
 */
public interface CrossPromotion {
    boolean show(String location);
    boolean isReady();
}
