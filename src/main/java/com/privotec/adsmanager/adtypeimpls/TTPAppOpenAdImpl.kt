package com.privotec.adsmanager.adtypeimpls

import android.app.Activity

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenAd

/**
 * Reuses the inherited full-screen and paid-event callbacks. Because resetAd is overridden,
 * dismissal or a failed show clears mAppOpenAd.
 */
class TTPAppOpenAdImpl(serviceMap: TTPServiceManager.ServiceMap): TTPInterstitialAdImpl(serviceMap), TTPAppOpenAd {

    internal var mAppOpenAd: AppOpenAd? = null

    override fun loadAd(activity: Activity, key: String){
        mAppInfo.activity.runOnUiThread {
            // Loads with the given activity, but the call is posted to the UI thread of
            // mAppInfo.activity.
            AppOpenAd.load(activity, key, mRequestHandler.createAdRequestWithExtras(consentData), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    mAppOpenAd = ad
                    ad.fullScreenContentCallback = fullScreenContentCallback
                    ad.onPaidEventListener = onPaidEventListener
                    updateResponseInfoAndNetworkName(ad.responseInfo)
                    mInterstitialAdListener?.onLoaded(this@TTPAppOpenAdImpl)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    updateResponseInfoAndNetworkName(error.responseInfo)
                    mInterstitialAdListener?.onFailedToLoad(this@TTPAppOpenAdImpl, error.message)
                }
            })
        }
    }

    /**
     * True from a successful load until the ad is dismissed or fails to show.
     */
    override fun isLoaded(): Boolean {
        return mAppOpenAd != null
    }

    override fun show(activity: Activity) {
        mAppInfo.activity.runOnUiThread {
            mAppOpenAd?.show(activity)
        }
    }

    override fun resetAd(){
        mAppOpenAd = null
    }
}
