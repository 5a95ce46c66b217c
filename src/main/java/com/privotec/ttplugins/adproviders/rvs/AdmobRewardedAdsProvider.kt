package com.privotec.ttplugins.adproviders.rvs

import com.privotec.ttplugins.adproviders.TTPAdProviderInternal
import com.privotec.ttplugins.adproviders.TTPImpressionHandler
import com.privotec.ttplugins.adproviders.interstitials.AdmobInterstitialsProvider
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAdsListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAdsProvider

/**
 * Shares the interstitial load and show flow, swapping in the rewarded ad object and its reward
 * callback.
 */
class AdmobRewardedAdsProvider(serviceMap: TTPServiceManager.ServiceMap, adProvider: TTPAdProviderInternal) : AdmobInterstitialsProvider(serviceMap, adProvider), TTPRewardedAdsProvider {
    private var mRewardedAdsListener: TTPRewardedAdsListener? = null

    init {
        // Set before the handler below, which is built from mAdType.
        mAdType = TTPAdType.REWARDED_ADS
        mImpressionHandler = TTPImpressionHandler(serviceMap, mAdType)
    }

    override fun createAd(): TTPInterstitialAd {
        // Throws ClassCastException if the object does not implement TTPInterstitialAd.
        return mAdsManager.rewardedAd as TTPInterstitialAd
    }

    override fun show(location: String) {
        // The location is set first so the handler has it when the ad shows.
        mImpressionHandler.setLocation(location)
        (mInterstitialAd as TTPRewardedAd).show(mActivity) { amount: Int, type: String, adNetwork: String ->
            mRewardedAdsListener?.onUserEarnedReward(amount, type, adNetwork)
        }
    }

    /**
     * Null clears the listener, and any later reward callback is then ignored.
     */
    override fun setListener(rewardedAdsListener: TTPRewardedAdsListener?) {
        mRewardedAdsListener = rewardedAdsListener
    }
}
