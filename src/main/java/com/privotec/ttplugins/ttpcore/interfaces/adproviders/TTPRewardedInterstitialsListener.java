/*
 * The same reward callback shape as TTPRewardedAdsListener, for rewarded interstitials.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPRewardedInterstitialsListener {
    void onUserEarnedReward(int amount, String type, String adNetwork);
}
