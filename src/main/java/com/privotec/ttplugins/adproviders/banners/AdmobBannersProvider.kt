package com.privotec.ttplugins.adproviders.banners

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import com.privotec.ttplugins.adproviders.TTPAdProviderInternal
import com.privotec.ttplugins.adproviders.TTPImpressionHandler
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdSize
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdSizeFactory
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannerAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannersAdProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannersListener
import org.json.JSONObject

/**
 * Wraps the single banner from the ads manager and adds sizing, impression logging and analytics
 * on top of it.
 */
class AdmobBannersProvider(
        serviceMap: TTPServiceManager.ServiceMap,
        adProvider: TTPAdProviderInternal,
        debugEvents: Boolean)
    : TTPBannersAdProvider {
    companion object {
        const val TAG = "AdmobBannersProvider"
    }

    internal val mAdType = TTPAdType.BANNERS
    private var mInitialized = false
    private var mAdKey: String? = null
    internal var mShowing = false
    internal var mShouldLogImpression = false
    private var mAppInfo: TTPAppInfo = serviceMap.getService(TTPAppInfo::class.java)
    private var mAppLifeCycleMgr: TTPAppLifeCycleMgr = serviceMap.getService(TTPAppLifeCycleMgr::class.java)
    private lateinit var realBannerAdSize: TTPAdSize
    private lateinit var houseAdSize: TTPAdSize
    internal var mAdProvider: TTPAdProviderInternal
    internal var mAdditionalInfo: JSONObject? = null
    internal val mImpressionHandler: TTPImpressionHandler = TTPImpressionHandler(serviceMap, mAdType)
    internal var mBannersListener: TTPBannersListener? = null
    internal val mDebugEvents: Boolean
    private var mAdsManager: TTPAdsManager = serviceMap.getService(TTPAdsManager::class.java)
    /**
     * The banner is fetched once at construction and reused for every load, show and hide.
     */
    internal var mBannerAd: TTPBannerAd = mAdsManager.getBannerAd()

    init {
        mAdProvider = adProvider
        mDebugEvents = debugEvents
    }

    override fun isInitialized(): Boolean {
        return mInitialized
    }

    override fun initBanners() {
        Log.v(TAG, "initBannersService:key=" + mAdKey)
        // A null or empty key returns without setting the flag, so setAdKey must come before this
        // call for initialization to happen.
        if (TextUtils.isEmpty(mAdKey)) {
            Log.v(TAG, "initBannersService: already initialized or empty key")
            return
        }
        // Set before the UI-thread block runs, so isInitialized() can be true before the listeners
        // and size are applied.
        mInitialized = true
        val provider = this
        mAppInfo.getActivity().runOnUiThread {
            mAppLifeCycleMgr.register(InitBannersLifeCycleListener(provider))
            // realBannerAdSize is lateinit, so calculateBannerSizes must run first; otherwise this
            // throws on the UI thread.
            mBannerAd.setAdSize(realBannerAdSize)
            // mAdKey is read again when the block runs, so the fallback covers the key being
            // cleared after the check.
            mBannerAd.setAdUnitId(mAdKey ?: "")
            mBannerAd.setListener(InitBannersAdListener(provider))
        }
    }

    override fun setAdKey(adKey: String?) {
        mAdKey = adKey
    }

    override fun setListener(listener: TTPBannersListener?) {
        mBannersListener = listener
    }

    override fun requestBanner() {
        // The request event is sent only when debug events are on; the load happens either way.
        if (mDebugEvents) {
            mAdProvider.sendAdRequestEvent(mAdType)
        }
        mBannerAd.loadAd(mAdKey)
    }

    internal fun getAdNetwork(): String {
        return mBannerAd.getAdNetwork()
    }

    internal fun logClick() {
        mAdProvider.logAnalytics("Banner Ad Click", mAdditionalInfo)
    }

    override fun getAdView(): View {
        return mBannerAd.getAdView()
    }

    override fun notifyShow() {
        Log.v(TAG, "notifyShow:: mShouldLogImpression = $mShouldLogImpression")
        mShowing = true
        mBannerAd.notifyShow()

        // Logs the impression once, then clears the flag, so repeated notifyShow calls do not log
        // again until the flag is set again.
        if (mShouldLogImpression) {
            Log.d(TAG, "local log - adShow , params - ${mImpressionHandler.getAdShowEventParameters(mBannerAd)}")
            Log.d(TAG, "local log - custom_ad_impression , params - ${mImpressionHandler.createFirebaseAdImpressionEvent(null, mBannerAd.getAdNetwork())}")
            mAdProvider.logAnalytics("Banner Ad Impression", mAdditionalInfo)
            mShouldLogImpression = false
        }

    }

    override fun notifyHide() {
        Log.v(TAG, "notifyHide::")
        mBannerAd.notifyHide()
        mShowing = false
    }

    override fun calculateBannerSizes(landscape: Boolean) {
        Log.d(TAG, "calculateBannerSizes:landscape=$landscape")
        houseAdSize = TTPAdSizeFactory.createGenericAdSize(mAppInfo.getActivity(), landscape)
        // Landscape uses the generic size for both house and real banners. Portrait uses an
        // adaptive size derived from the banner.
        realBannerAdSize = if (landscape) {
            TTPAdSizeFactory.createGenericAdSize(mAppInfo.getActivity(), true)
        } else {
            TTPAdSizeFactory.createAdaptiveBannersAdSize(mBannerAd)
        }
    }

    /**
     * Throws if calculateBannerSizes has not run yet, as do the two size getters below.
     */
    override fun getHeightInPixels(): Int {
        return realBannerAdSize.getHeightInPixels(mAppInfo.getActivity())
    }

    override fun getHouseAdsBannerSize(): Pair<Int, Int> {
        return calculateAdSize(houseAdSize)
    }

    override fun getRealBannerSize(): Pair<Int, Int> {
        return calculateAdSize(realBannerAdSize)
    }

    private fun calculateAdSize(adSize: TTPAdSize): Pair<Int, Int> {
        val activity: Activity = mAppInfo.getActivity()
        return Pair(adSize.getWidthInPixels(activity), adSize.getHeightInPixels(activity))
    }

    override fun getAdShowEventParameters(): JSONObject? {
        return mImpressionHandler.getAdShowEventParameters(mBannerAd)
    }

    override fun createFirebaseAdImpressionEvent(): JSONObject? {
        return mImpressionHandler.createFirebaseAdImpressionEvent(null, mBannerAd.getAdNetwork())
    }
}
