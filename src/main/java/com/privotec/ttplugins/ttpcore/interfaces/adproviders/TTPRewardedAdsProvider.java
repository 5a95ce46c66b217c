/*
 * An interstitials provider that also takes a listener for earned rewards.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPRewardedAdsProvider extends TTPInterstitialsProvider {
    void setListener(TTPRewardedAdsListener rewardedAdsListener);
}
