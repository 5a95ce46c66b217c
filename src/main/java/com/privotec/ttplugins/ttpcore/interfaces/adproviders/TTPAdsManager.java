package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

/**
 * The ads of one mediation platform: each getter creates a new ad.
 */
public interface TTPAdsManager {
    TTPMediationProvider getMediationProvider();
    TTPForwardConsent getForwardConsent();
    TTPBannerAd getBannerAd();
    TTPInterstitialAd getInterstitialAd();
    TTPRewardedAd getRewardedAd();
    TTPAppOpenAd getAppOpenAd();
    TTPRewardedAd getRewardedInterstitialAd();
    String getAdPlatform();
    String getDefaultNetworkName();
    boolean shouldCacheOnAppResume();
    boolean shouldCacheOnShow();
}
