package com.privotec.ttplugins.adproviders.interstitials

import android.app.Activity
import android.util.Log
import com.privotec.ttplugins.adproviders.TTPAdProviderInternal
import com.privotec.ttplugins.adproviders.TTPImpressionHandler
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.common.TTPUtils
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAdListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialsListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialsProvider
import org.json.JSONObject

/**
 * Open so that subclasses can override createAd to supply a different ad.
 */
open class AdmobInterstitialsProvider(
        serviceMap: TTPServiceManager.ServiceMap,
        adProvider: TTPAdProviderInternal
) : TTPInterstitialsProvider {

    protected var mInterstitialAd: TTPInterstitialAd? = null
    protected var mAdType = TTPAdType.INTERSTITIALS
    protected var mImpressionHandler: TTPImpressionHandler = TTPImpressionHandler(serviceMap, mAdType)
    protected var mInterstitialsListener: TTPInterstitialsListener? = null
    private val mAdProvider: TTPAdProviderInternal = adProvider
    protected var mActivity: Activity = serviceMap.getService(TTPAppInfo::class.java).getActivity()
    protected var mAdsManager: TTPAdsManager = serviceMap.getService(TTPAdsManager::class.java)

    open fun createAd(): TTPInterstitialAd? {
        return mAdsManager.getInterstitialAd()
    }

    override fun loadAd(key: String) {
        // Each load replaces the held ad with a new instance, and the previous one is dropped.
        mInterstitialAd = createAd()
        // The listener is attached before loadAd so that no load callback is missed.
        mInterstitialAd?.setAdListener(object : TTPInterstitialAdListener {

            override fun onLoaded(ad: TTPAd) {
                mAdProvider.sendAdLoadedInfo(mAdType, ad.getAdapterResponseInfo())
                // getAdNetwork() reads the held ad, not the callback's ad, and falls back to the
                // default network name when none is held.
                mAdProvider.sendAdReadyEvent(true, getAdNetwork(), mAdType, ad)
                mInterstitialsListener?.onAdLoaded(ad.getAdNetwork())
            }

            override fun onFailedToLoad(ad: TTPAd, errorMessage: String) {
                Log.d(TAG, "onAdFailedToLoad:$errorMessage")
                mAdProvider.sendAdLoadedInfo(mAdType, ad.getAdapterResponseInfo())
                mAdProvider.sendAdReadyEvent(false, getAdNetwork(), mAdType, ad)
                mInterstitialsListener?.onAdFailedToLoad(errorMessage, ad.getAdNetwork())
            }

            override fun onShown(ad: TTPAd) {
                Log.d(TAG, "onAdShowedFullScreenContent")
                mInterstitialsListener?.onAdShown(ad.getAdNetwork())
            }

            override fun onClosed(ad: TTPAd) {
                Log.d(TAG, "onAdDismissedFullScreenContent")
                // Clearing on close makes loaded() false until the next loadAd.
                mInterstitialAd = null
                mInterstitialsListener?.onAdClosed(ad.getAdNetwork())
            }

            override fun onImpression(ad: TTPAd) {
                Log.d(TAG, "onAdImpression")
                mInterstitialsListener?.onAdImpression(ad.getAdNetwork())
            }

            override fun onClick(ad: TTPAd) {
                Log.d(TAG, "onAdClicked")
                mInterstitialsListener?.onAdClicked(ad.getAdNetwork())
            }

            override fun onShowFailed(errorMessage: String?) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent: $errorMessage")
                mInterstitialsListener?.onAdFailedToShow(errorMessage)
            }

            override fun onILRDDataReceived(
                ad: TTPAd,
                ilrdData: TTPILRDData
            ) {
                Log.d(TAG, "OnPaidEventListenerOnPaidEventListener::adValue=${ilrdData.getRevenue()}")
                mImpressionHandler.handleImpression(ad, ilrdData)
                mInterstitialsListener?.onILRD(mImpressionHandler.createILRDParametersForUnity(ilrdData, ad.getAdNetwork()))
            }
        })
        // Unlike banners, the request event is always sent here.
        mAdProvider.sendAdRequestEvent(mAdType)
        mInterstitialAd?.loadAd(key)
    }

    // Ads from these mediated networks need a connection to be shown
    override fun canShowWithoutInternetConnection(): Boolean {
        // False only when the network is one of these two and no connection exists. With no ad,
        // the nullable equals yields false, so this returns true.
        return !(mInterstitialAd?.getAdNetwork().equals("admob-adcolony") ||
                mInterstitialAd?.getAdNetwork().equals("admob-ironsource")) ||
                TTPUtils.isNetworkAvailable(mActivity)
    }

    override fun loaded(): Boolean {
        // With no ad held, this is false.
        return mInterstitialAd != null && mInterstitialAd!!.isLoaded()
    }

    override fun show(location: String) {
        // The location is stored before showing so that later impression events carry it. With no
        // ad held, show does nothing.
        mImpressionHandler.setLocation(location)
        mInterstitialAd?.show(mActivity)
    }

    override fun setListener(interstitialsListener: TTPInterstitialsListener?) {
        mInterstitialsListener = interstitialsListener
    }

    override fun getAdNetwork(): String {
        return mInterstitialAd?.getAdNetwork() ?: mAdsManager.getDefaultNetworkName()
    }

    override fun getAdShowEventParameters(): JSONObject? {
        return mImpressionHandler.getAdShowEventParameters(mInterstitialAd)
    }

    override fun createFirebaseAdImpressionEvent(): JSONObject? {
        return mImpressionHandler.createFirebaseAdImpressionEvent(null, mInterstitialAd?.getAdNetwork())
    }

    companion object {
        private const val TAG = "AdmobInterstitialsProvider"
    }
}
