package com.privotec.adsmanager.adtypeimpls

import android.graphics.Color
import android.util.DisplayMetrics
import android.util.Pair
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.privotec.adsmanager.TTPAdmobBaseAd
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdSize
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannerAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannerAdListener

class TTPBannerAdImpl(serviceMap: TTPServiceManager.ServiceMap): TTPAdmobBaseAd(serviceMap), TTPBannerAd {

    /**
     * Built at construction, so mAppInfo.activity must already exist. One view is reused for every
     * load.
     */
    private val mAdmobAdView: AdView = AdView(mAppInfo.activity)
    private var mBannerAdsListener : TTPAdListener? = null
    /**
     * Changed only by the ad listener: true after a load and false after a failed load.
     */
    private var mLoaded = false

    init {
        mAdmobAdView.setBackgroundColor(Color.TRANSPARENT)

        mAdmobAdView.onPaidEventListener = OnPaidEventListener { adValue ->
            mBannerAdsListener?.onILRDDataReceived(this, createILRDData(adValue))
        }
        mAdmobAdView.adListener = object: AdListener() {
            override fun onAdClicked() {
                mBannerAdsListener?.onClick(this@TTPBannerAdImpl)
            }

            override fun onAdClosed() {
                mBannerAdsListener?.onClosed(this@TTPBannerAdImpl)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                mLoaded = false
                updateResponseInfoAndNetworkName(error.responseInfo)
                mBannerAdsListener?.onFailedToLoad(this@TTPBannerAdImpl, error.message)

            }

            override fun onAdImpression() {
                mBannerAdsListener?.onImpression(this@TTPBannerAdImpl)
            }

            override fun onAdLoaded() {
                mLoaded = true
                updateResponseInfoAndNetworkName(mAdmobAdView.responseInfo)
                mBannerAdsListener?.onLoaded(this@TTPBannerAdImpl)
            }

            override fun onAdOpened() {
                mBannerAdsListener?.onShown(this@TTPBannerAdImpl)
            }
        }
    }

    override fun notifyShow(){
    }

    override fun notifyHide() {
    }

    /**
     * key is ignored; the ad unit comes from setAdUnitId.
     */
    override fun loadAd(key: String?) {
        mAppInfo.activity.runOnUiThread {
            mAdmobAdView.loadAd(mRequestHandler.createAdRequestWithExtras(consentData))
        }
    }

    override fun isLoaded(): Boolean {
        return mLoaded
    }

    override fun onResume() {
        mAdmobAdView.resume()
    }

    override fun onPause() {
      mAdmobAdView.pause()
    }

    override fun setAdSize(ttpAdSize: TTPAdSize) {
        mAdmobAdView.adSize = admobAdSize(ttpAdSize)
    }

    private fun admobAdSize(ttpAdSize: TTPAdSize): AdSize {
        // An adaptive size takes precedence over adSizeType.
        if(ttpAdSize.isAdaptive()) {
            return calculateAdaptiveBannerSize()
        }

        // The when has no else branch, so a new size type must be mapped here before this
        // compiles.
        return when (ttpAdSize.adSizeType) {
            TTPAdSize.TTPAdSizeType.BANNER -> AdSize.BANNER
            TTPAdSize.TTPAdSizeType.FULL_BANNER-> AdSize.FULL_BANNER
            TTPAdSize.TTPAdSizeType.LEADERBOARD -> AdSize.LEADERBOARD
        }
    }

    override fun setAdUnitId(adUnitId: String?) {
        // A null id becomes an empty string.
        mAdmobAdView.adUnitId = adUnitId ?: ""
    }

    override fun getAdView(): View {
        return mAdmobAdView
    }

    override fun setListener(listener: TTPBannerAdListener?) {
        mBannerAdsListener = listener
    }

    private fun calculateAdaptiveBannerSize(): AdSize {
        val displayMetrics = DisplayMetrics()
        // Real metrics include the system bars, so the width is the full display width.
        mAppInfo.activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        val density = displayMetrics.density
        // Adaptive banner width is given in dp
        val adWidth = (widthPixels / density).toInt()
        // For example, 1080 px at density 2.75 is 392.7, truncated to 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAppInfo.activity.applicationContext, adWidth)
    }

    /**
     * Recomputes the size from the current display rather than reading the view. Returns width
     * then height, in pixels.
     */
    override fun getAdaptiveBannerSize(): Pair<Int, Int> {
        val adSize = calculateAdaptiveBannerSize()
        var height = adSize.getHeightInPixels(mAppInfo.activity)
        val width = adSize.getWidthInPixels(mAppInfo.activity)
        return Pair(width, height)
    }
}
