package com.privotec.adsmanager.adtypeimpls

import android.app.Activity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAdsListener

/**
 * Rewarded interstitial built on the interstitial base. Load results go to the inherited
 * interstitial listener, and the reward goes to the listener passed to show.
 */
class TTPRewardedInterstitialAdImpl (serviceMap: TTPServiceManager.ServiceMap) : TTPInterstitialAdImpl(serviceMap), TTPRewardedAd {
    var mRewardedInterstitialAd : RewardedInterstitialAd? = null



    override fun loadAd(key: String) {
        mAppInfo.getActivity().runOnUiThread {
            RewardedInterstitialAd.load(mAppInfo.getActivity(), key, mRequestHandler.createAdRequestWithExtras(consentData), object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    mRewardedInterstitialAd = ad
                    // Callbacks are attached before onLoaded is sent, so a show started from that
                    // callback already reports to them.
                    ad.fullScreenContentCallback = fullScreenContentCallback
                    ad.onPaidEventListener = onPaidEventListener
                    updateResponseInfoAndNetworkName(ad.responseInfo)
                    mInterstitialAdListener?.onLoaded(this@TTPRewardedInterstitialAdImpl)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    updateResponseInfoAndNetworkName(error.responseInfo)
                    mInterstitialAdListener?.onFailedToLoad(this@TTPRewardedInterstitialAdImpl, error.message)
                }

            })
        }
    }

    override fun isLoaded(): Boolean {
        // Stays true after a show; only resetAd clears the held ad.
        return mRewardedInterstitialAd != null

    }

    override fun show(activity: Activity?, listener: TTPRewardedAdsListener) {
        mAppInfo.getActivity().runOnUiThread{

            if (mRewardedInterstitialAd != null) {
                // The reward carries the network name held when it is earned, which is set from
                // the load response.
                mRewardedInterstitialAd?.show(mAppInfo.getActivity(),{ rewardItem -> listener.onUserEarnedReward(rewardItem.getAmount(), rewardItem.getType(), mAdNetwork) })
            }
         }
    }

    override fun resetAd() {
        mRewardedInterstitialAd = null
    }
}
