/*
 * An interstitials provider with an extra setListener overload for rewarded-interstitial rewards.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPRewardedInterstitialsProvider extends TTPInterstitialsProvider {
    void setListener(TTPRewardedInterstitialsListener rewardedInterstitialsListener);
}
