package com.privotec.ttplugins.adproviders.banners

import android.util.Log
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannerAdListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData

/**
 * Turns the ad's callbacks into changes to the banner provider's state and calls on its host
 * listener. A load arms impression logging and a click is logged. Revenue data goes to the
 * impression handler before the host gets it in Unity's parameter form. Calls on mBannersListener
 * are skipped while it is null.
 */
internal class InitBannersAdListener(private val mProvider: AdmobBannersProvider) : TTPBannerAdListener {

    companion object {
        private const val TAG = "InitBannersAdListener"
    }

    override fun onLoaded(ad: TTPAd) {
        Log.d(TAG, "onAdLoaded:adNetwork=${ad.getAdNetwork()}")
        // The ready event, true here and false on a failed load, is sent only when the provider's
        // debug events are on.
        if (mProvider.mDebugEvents) {
            mProvider.mAdProvider.sendAdReadyEvent(true, ad.getAdNetwork(), mProvider.mAdType, ad)
        }
        // Raised on every load; this listener never clears it.
        mProvider.mShouldLogImpression = true
        mProvider.mBannersListener?.onAdLoaded(ad.getAdNetwork())
    }

    override fun onFailedToLoad(ad: TTPAd, errorMessage: String) {
        Log.d(TAG, "onAdFailedToLoad:$errorMessage")
        if (mProvider.mDebugEvents) {
            mProvider.mAdProvider.sendAdReadyEvent(false, ad.getAdNetwork(), mProvider.mAdType, ad)
        }
        mProvider.mBannersListener?.onAdFailedToLoad(errorMessage, ad.getAdNetwork())
    }

    override fun onShown(ad: TTPAd) {
        Log.d(TAG, "onAdOpened")
    }

    override fun onImpression(ad: TTPAd) {
        Log.d(TAG, "onAdImpression")
    }

    override fun onClick(ad: TTPAd) {
        Log.d(TAG, "onAdClicked")
        mProvider.logClick()
        mProvider.mBannersListener?.onAdClicked(ad.getAdNetwork())
    }

    override fun onClosed(ad: TTPAd) {
        Log.d(TAG, "onAdClosed")
    }

    override fun onILRDDataReceived(ad: TTPAd, ilrdData: TTPILRDData) {
        Log.d(TAG, "OnPaidEventListener::adValue=${ilrdData.getRevenue()}")
        // The handler sees the data before the Unity parameters are built from it.
        mProvider.mImpressionHandler.handleImpression(ad, ilrdData)
        mProvider.mBannersListener?.onILRD(mProvider.mImpressionHandler.createILRDParametersForUnity(ilrdData, ad.getAdNetwork()))
    }
}
