package com.privotec.adsmanager.adtypeimpls

import android.app.Activity

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAdsListener

/**
 * Shares the parent's callbacks. The overridden resetAd makes dismissal or a failed show clear
 * mRewardedAd.
 */
class TTPRewardedAdImpl(serviceMap: TTPServiceManager.ServiceMap): TTPInterstitialAdImpl(serviceMap), TTPRewardedAd {
    var mRewardedAd: RewardedAd? = null

    override fun loadAd(key: String){
        mAppInfo.activity.runOnUiThread {
            RewardedAd.load(mAppInfo.activity, key, mRequestHandler.createAdRequestWithExtras(consentData), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    mRewardedAd = ad
                    ad.fullScreenContentCallback = fullScreenContentCallback
                    ad.onPaidEventListener = onPaidEventListener
                    updateResponseInfoAndNetworkName(ad.responseInfo)
                    mInterstitialAdListener?.onLoaded(this@TTPRewardedAdImpl)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    updateResponseInfoAndNetworkName(error.responseInfo)
                    mInterstitialAdListener?.onFailedToLoad(this@TTPRewardedAdImpl, error.message)
                }
            })
        }
    }


    override fun isLoaded(): Boolean {
        return mRewardedAd != null
    }

    /**
     * The reward goes to this listener rather than mInterstitialAdListener, with mAdNetwork passed
     * along with the amount and type.
     */
    override fun show(activity: Activity, listener: TTPRewardedAdsListener) {
        mAppInfo.activity.runOnUiThread {
            // Nothing is shown and no reward is reported when no ad is loaded.
            mRewardedAd?.show(mAppInfo.activity) { rewardItem ->
                listener.onUserEarnedReward(rewardItem.amount, rewardItem.type, mAdNetwork)
            }
        }

    }

    override fun resetAd(){
        mRewardedAd = null
    }
}
