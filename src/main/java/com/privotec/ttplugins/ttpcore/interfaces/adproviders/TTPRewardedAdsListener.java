/*
 * Reports an earned reward: its amount, its type and the serving network.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPRewardedAdsListener {
    void onUserEarnedReward(int amount, String type, String adNetwork);
}
