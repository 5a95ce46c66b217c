package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

/**
 * The ad provider service: starts mediation once consent is known and hands out the providers of each format.
 */
public interface TTPAdProvider {
    boolean isMediationInitiated();
    void register(TTPMediationListener mediationListener);
    boolean shouldCacheOnShow();
    boolean shouldCacheOnAppResume();
    boolean canCacheWithoutKey();
    TTPInterstitialsProvider getNewInterstitialAdProvider();
    TTPRewardedAdsProvider getNewRewardedAdsProvider();
    TTPRewardedInterstitialsProvider getRewardedInterstitialsProvider();
    TTPAppOpenProvider getAppOpenProvider();
    TTPBannersAdProvider getBannersAdProvider();
}
