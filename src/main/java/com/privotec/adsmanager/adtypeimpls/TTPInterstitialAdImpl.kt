package com.privotec.adsmanager.adtypeimpls

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.privotec.adsmanager.TTPAdmobBaseAd
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAdListener

/**
 * Open so app-open and rewarded ads reuse these callbacks. Each subclass overrides resetAd to
 * clear its own ad field.
 */
open class TTPInterstitialAdImpl(serviceMap: TTPServiceManager.ServiceMap): TTPAdmobBaseAd(serviceMap), TTPInterstitialAd {

    internal var mInterstitialAd: InterstitialAd? = null
    var mInterstitialAdListener: TTPInterstitialAdListener? = null


    protected val fullScreenContentCallback = object : FullScreenContentCallback() {

        override fun onAdClicked() {
            mInterstitialAdListener?.onClick(this@TTPInterstitialAdImpl)
        }

        override fun onAdDismissedFullScreenContent() {
            // Cleared first, so isLoaded() is already false when the listener receives onClosed.
            resetAd()
            mInterstitialAdListener?.onClosed(this@TTPInterstitialAdImpl)
        }


        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            // A loaded ad is single-use. After dismissal or a failed show it is dropped and must
            // be loaded again.
            resetAd()
            mInterstitialAdListener?.onShowFailed(error.message)
        }

        override fun onAdImpression() {
            mInterstitialAdListener?.onImpression(this@TTPInterstitialAdImpl)

        }

        override fun onAdShowedFullScreenContent() {
            mInterstitialAdListener?.onShown(this@TTPInterstitialAdImpl)
        }

    }

    protected val onPaidEventListener = OnPaidEventListener { adValue ->
        mInterstitialAdListener?.onILRDDataReceived(this, createILRDData(adValue))
    }

    /**
     * A failed load leaves any earlier ad in place; only a successful load replaces it.
     */
    override fun loadAd(key: String){
        mAppInfo.activity.runOnUiThread {
            InterstitialAd.load(mAppInfo.activity, key, mRequestHandler.createAdRequestWithExtras(consentData), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    mInterstitialAd = ad
                    // Callbacks are attached before onLoaded, so a show started from the listener
                    // still reports its events.
                    ad.fullScreenContentCallback = fullScreenContentCallback
                    ad.onPaidEventListener = onPaidEventListener
                    updateResponseInfoAndNetworkName(ad.responseInfo)
                    mInterstitialAdListener?.onLoaded(this@TTPInterstitialAdImpl)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    updateResponseInfoAndNetworkName(error.responseInfo)
                    mInterstitialAdListener?.onFailedToLoad(this@TTPInterstitialAdImpl, error.message)
                }
            })
        }
    }

    override fun setAdListener(listener: TTPInterstitialAdListener?){
        mInterstitialAdListener = listener
    }

    override fun isLoaded(): Boolean {
        return mInterstitialAd != null
    }

    /**
     * Nothing happens, and no listener callback fires, when no ad is loaded.
     */
    override fun show(activity: Activity) {
        mAppInfo.activity.runOnUiThread {
            mInterstitialAd?.show(activity)
        }
    }

    open fun resetAd(){
        mInterstitialAd = null
    }
}
