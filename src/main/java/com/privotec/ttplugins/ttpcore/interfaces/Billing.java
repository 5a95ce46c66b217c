package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased;

/**
 * The billing plug-in's service: the host hands it in.
 */
public interface Billing {
    boolean isNoAdsItemPurchased();
    void registerNoAdsItemPurchasedListener(TTPNoAdsItemPurchased listener);
}
