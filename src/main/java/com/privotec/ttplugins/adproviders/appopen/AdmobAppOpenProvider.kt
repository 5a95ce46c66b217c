package com.privotec.ttplugins.adproviders.appopen

import android.app.Activity
import android.util.Log
import com.privotec.ttplugins.adproviders.TTPAdProviderInternal
import com.privotec.ttplugins.adproviders.TTPImpressionHandler
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAdListener
import org.json.JSONObject

internal class AdmobAppOpenProvider(
    serviceMap: TTPServiceManager.ServiceMap,
    adProvider: TTPAdProviderInternal
) : TTPAppOpenProvider {

    companion object {
        private const val TAG = "AdmobAppOpenProvider"
    }

    private var mAppOpenAd: TTPAppOpenAd? = null
    private var mAppOpenListener: TTPAppOpenListener? = null
    private val mAdType: TTPAdType =  TTPAdType.APP_OPEN
    private val mAdProvider: TTPAdProviderInternal = adProvider
    private val mImpressionHandler = TTPImpressionHandler(serviceMap, mAdType)
    /**
     * The activity is captured once at construction, and every load and show uses it.
     */
    private val mActivity: Activity = serviceMap.getService(TTPAppInfo::class.java).getActivity()
    private val mAdsManager = serviceMap.getService(TTPAdsManager::class.java)

    override fun loadAd(key: String, landscape: Boolean, gotConsent: Boolean) {
        Log.d(TAG, "loadAd::key=$key")
        // Every load replaces the held ad with a fresh one from the manager, so show, loaded and
        // getAdNetwork all refer to the latest request.
        mAppOpenAd = mAdsManager.getAppOpenAd()
        // The listener is attached before loadAd, so load callbacks are not missed. Callbacks that
        // arrive before setListener reach no app-open listener.
        mAppOpenAd?.setAdListener(object : TTPInterstitialAdListener {
            override fun onLoaded(ad: TTPAd) {
                Log.d(TAG, "loadAd::onAdLoaded: ")
                mAdProvider.sendAdLoadedInfo(mAdType, ad.getAdapterResponseInfo())
                // The ready event takes the provider's current network, while the listener takes
                // the network from the callback's ad.
                mAdProvider.sendAdReadyEvent(true, getAdNetwork(), mAdType, ad)
                mAppOpenListener?.onAdLoaded(ad.getAdNetwork())
            }

            override fun onFailedToLoad(ad: TTPAd, errorMessage: String) {
                Log.d(TAG, "loadAd::onAdFailedToLoad:error=$errorMessage")
                mAdProvider.sendAdLoadedInfo(mAdType, ad.getAdapterResponseInfo())
                mAdProvider.sendAdReadyEvent(false, getAdNetwork(), mAdType, ad)
                mAppOpenListener?.onAdFailedToLoad(ad.getAdNetwork(), errorMessage)
            }

            override fun onShown(ad: TTPAd) {
                mAppOpenListener?.onAdShown(ad.getAdNetwork())
            }

            override fun onClosed(ad: TTPAd) {
                mAppOpenListener?.onAdClosed(ad.getAdNetwork())
            }

            override fun onImpression(ad: TTPAd) {
                mAppOpenListener?.onAdImpression(ad.getAdNetwork())
            }

            override fun onClick(ad: TTPAd) {
                mAppOpenListener?.onAdClicked(ad.getAdNetwork())
            }

            override fun onILRDDataReceived(ad: TTPAd, ilrdData: TTPILRDData) {
                Log.d(TAG, "OnPaidEventListenerOnPaidEventListener::adValue=${ilrdData.getRevenue()}")
                // Impression reporting runs before the listener receives the ILRD parameters.
                mImpressionHandler.handleImpression(ad, ilrdData)
                mAppOpenListener?.onILRD(mImpressionHandler.createILRDParametersForUnity(ilrdData, ad.getAdNetwork()))
            }

            override fun onShowFailed(errorMessage: String?) {
                mAppOpenListener?.onAdFailedToShow( errorMessage)
            }

        })
        mAppOpenAd?.loadAd(mActivity, key)
    }

    override fun show() {
        // Before any loadAd this does nothing.
        mAppOpenAd?.show(mActivity)
    }

    override fun getAdNetwork(): String {
        return mAppOpenAd?.getAdNetwork() ?: mAdsManager.getDefaultNetworkName()
    }

    override fun setListener(appOpenListener: TTPAppOpenListener) {
       mAppOpenListener = appOpenListener
    }

    override fun loaded(): Boolean {
        // Reports false when no ad has been requested.
        return mAppOpenAd?.isLoaded() ?: false
    }

    override fun getAdShowEventParameters(): JSONObject {
        return mImpressionHandler.getAdShowEventParameters(mAppOpenAd)
    }

    override fun createFirebaseAdImpressionEvent(): JSONObject {
        // No ILRD data is passed, so "value" and "currency" come out as "NA".
        return mImpressionHandler.createFirebaseAdImpressionEvent(null, mAppOpenAd?.getAdNetwork())
    }

}
