package com.privotec.ttplugins.adproviders.rewardedinter

import com.privotec.ttplugins.adproviders.TTPAdProviderInternal
import com.privotec.ttplugins.adproviders.TTPImpressionHandler
import com.privotec.ttplugins.adproviders.interstitials.AdmobInterstitialsProvider
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedInterstitialsListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedInterstitialsProvider

/**
 * Reuses the interstitial load and show flow from AdmobInterstitialsProvider, changing only the ad
 * type, the ad object and the reward callback.
 */
class AdmobRewardedInterstitialsProvider(serviceMap: TTPServiceManager.ServiceMap, adProvider: TTPAdProviderInternal): AdmobInterstitialsProvider(serviceMap, adProvider), TTPRewardedInterstitialsProvider {

    private var mRewardedInterstitialAdsListener: TTPRewardedInterstitialsListener? = null

    init {
        // Must come before the handler is built, since the handler takes mAdType.
        mAdType = TTPAdType.REWARDED_INTERSTITIAL
        mImpressionHandler = TTPImpressionHandler(serviceMap, mAdType)
    }

    companion object {
        private const val TAG = "AdmobRewardedInterstitialsProvider"
    }

    override fun createAd(): TTPInterstitialAd {
        // The cast throws ClassCastException if the object does not implement TTPInterstitialAd.
        return mAdsManager.rewardedInterstitialAd as TTPInterstitialAd
    }

    /**
     * Passing null clears the listener. Rewards earned afterwards are dropped, not queued.
     */
    override fun setListener(rewardedInterstitialsListener: TTPRewardedInterstitialsListener?) {
        mRewardedInterstitialAdsListener = rewardedInterstitialsListener
    }

    override fun show(location: String) {
        // The location is set before show, so the handler holds it when this ad displays.
        mImpressionHandler.setLocation(location)
        (mInterstitialAd as TTPRewardedAd).show(mActivity) { amount: Int, type: String, adNetwork: String ->
            mRewardedInterstitialAdsListener?.onUserEarnedReward(amount, type, adNetwork)
        }
    }

}
