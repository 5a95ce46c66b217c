package com.privotec.adsmanager

import android.content.Intent
import com.ironsource.mediationsdk.IronSource
import com.privotec.adsmanager.adtypeimpls.TTPAppOpenAdImpl
import com.privotec.adsmanager.adtypeimpls.TTPBannerAdImpl
import com.privotec.adsmanager.adtypeimpls.TTPInterstitialAdImpl
import com.privotec.adsmanager.adtypeimpls.TTPRewardedAdImpl
import com.privotec.adsmanager.adtypeimpls.TTPRewardedInterstitialAdImpl
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.TTPSessionMgr
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannerAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPForwardConsent
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPMediationProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService
import org.json.JSONObject

class TTPAdsManagerImpl(serviceMap: TTPServiceManager.ServiceMap, globalConfig: JSONObject?) : TTPAdsManager, TTPService {
    private var mMediationProvider : TTPMediationProvider
    private var mForwardConsent : TTPForwardConsent
    private var mServiceMap : TTPServiceManager.ServiceMap
    private val mAppInfo : TTPAppInfo

    companion object {
        /**
         * Used whenever the AdMob mediation adapter of a response cannot be identified.
         */
        const val DEFAULT_NETWORK = "admob-unknown"
    }

    init {
        // The mediation provider and forward consent are built once and shared, unlike the ad
        // objects.
        mMediationProvider = TTPMediationProviderImpl(serviceMap)
        mForwardConsent = TTPForwardConsentImpl(serviceMap)
        mServiceMap = serviceMap
        // Must be assigned before the listener is registered, because its resume and pause
        // callbacks read it.
        mAppInfo = serviceMap.getService(TTPAppInfo::class.java)
        // The listener only forwards resume and pause to IronSource; the other callbacks do
        // nothing and never consume an event.
        mServiceMap.getService(TTPAppLifeCycleMgr::class.java).register(object: TTPAppLifeCycleMgr.Listener {
            override fun onDestroy() {
            }

            override fun onStart() {
            }

            override fun onResume(sessionState: TTPSessionMgr.SessionState?) {
                // The activity is read when the callback fires, not when the listener is
                // registered.
                IronSource.onResume(mAppInfo.activity)
            }

            override fun onPaused() {
                IronSource.onPause(mAppInfo.activity)
            }

            override fun onStop() {
            }

            override fun onActivityResult(
                requestCode: Int,
                responseCode: Int,
                data: Intent?
            ): Boolean {
                return false
            }

            override fun onBackPressed(): Boolean {
                return false
            }
        })
    }

    override fun getMediationProvider(): TTPMediationProvider {
        return mMediationProvider
    }

    /**
     * Every call returns a new ad instance, so callers must keep the one they load and show.
     */
    override fun getBannerAd(): TTPBannerAd {
        return TTPBannerAdImpl(mServiceMap)
    }

    override fun getInterstitialAd(): TTPInterstitialAd {
        return TTPInterstitialAdImpl(mServiceMap)
    }

    override fun getRewardedAd(): TTPRewardedAd {
        return TTPRewardedAdImpl(mServiceMap)
    }

    override fun getAppOpenAd(): TTPAppOpenAd {
        return TTPAppOpenAdImpl(mServiceMap)
    }

    override fun getRewardedInterstitialAd(): TTPRewardedAd {
        return TTPRewardedInterstitialAdImpl(mServiceMap)
    }

    override fun getForwardConsent(): TTPForwardConsent {
        return mForwardConsent
    }

    override fun getAdPlatform(): String {
        return "admob"
    }

    override fun getDefaultNetworkName(): String {
        return DEFAULT_NETWORK
    }

    override fun getServiceVersion(): String {
        return "none"
    }

    /**
     * Both caching hooks always return true.
     */
    override fun shouldCacheOnAppResume(): Boolean {
        return true;
    }

    override fun shouldCacheOnShow(): Boolean {
        return true;
    }
}
