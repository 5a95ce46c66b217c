/*
 * The five ad formats, passed for instance with ad revenue to RevenueTracker.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public enum TTPAdType {
    BANNERS,
    INTERSTITIALS,
    REWARDED_ADS,
    REWARDED_INTERSTITIAL,
    APP_OPEN
}
