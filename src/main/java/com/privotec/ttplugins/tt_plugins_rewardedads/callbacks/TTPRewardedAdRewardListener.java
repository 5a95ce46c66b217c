package com.privotec.ttplugins.tt_plugins_rewardedads.callbacks;

import androidx.annotation.Keep;

import com.google.android.gms.ads.rewarded.RewardItem;

@Keep
public interface TTPRewardedAdRewardListener {
    /**
     * Delivers the earned reward item together with the string ro.
     */
    void onUserEarnedReward(RewardItem item, String ro);
}
