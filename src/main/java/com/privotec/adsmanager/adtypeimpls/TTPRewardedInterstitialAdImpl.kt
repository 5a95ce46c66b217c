package com.privotec.adsmanager.adtypeimpls

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPUtils
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAdsListener

class TTPRewardedInterstitialAdImpl (serviceMap: TTPServiceManager.ServiceMap) : TTPInterstitialAdImpl(serviceMap), TTPRewardedAd {
    var mRewardedInterstitialAd : RewardedInterstitialAd? = null



    override fun loadAd(key: String) {
        mAppInfo.getActivity().runOnUiThread {
            RewardedInterstitialAd.load(mAppInfo.getActivity(), key, mRequestHandler.createAdRequestWithExtras(consentData), object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                    Log.d(TAG, "onAdLoaded")
                    TTPUtils.sendAdLoadedInfo(IS_READY.REWARDED_INTERSTITIAL.toString(),rewardedInterstitialAd.responseInfo.adapterResponses, mAnalytics)
                    mRewardedInterstitialAd = rewardedInterstitialAd
                    mListener?.onAdLoaded(mAdPlacement)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.e(TAG, "onAdFailedToLoad: ${loadAdError.code} "+loadAdError.message)
                    mListener?.onAdFailed(mAdPlacement, loadAdError.message)
                }

            })
        }
    }

    override fun isLoaded(): Boolean {
        return mRewardedInterstitialAd != null

    }

    override fun show(activity: Activity?, listener: TTPRewardedAdsListener) {
        mAppInfo.getActivity().runOnUiThread{

            if (mRewardedInterstitialAd != null) {
                mRewardedInterstitialAd?.show(mAppInfo.getActivity(),{ rewardItem -> listener.onUserEarnedReward(rewardItem.getAmount(), rewardItem.getType(), mAdNetwork) })
            }
         }
    }

    override fun resetAd() {
        mRewardedInterstitialAd = null
    }
}
