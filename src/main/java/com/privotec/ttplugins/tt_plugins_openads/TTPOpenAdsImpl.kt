package com.privotec.ttplugins.tt_plugins_openads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import com.privotec.ttplugins.tt_plugins_openads.android.TTPNativeOpenAdsDelegate
import com.privotec.ttplugins.tt_plugins_openads.unity.TTPUnityOpenAdsDelegate
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.TTPSessionMgr
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.common.TTPBreadCrumbs
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage
import com.privotec.ttplugins.ttpcore.common.TTPUtils
import com.privotec.ttplugins.ttpcore.enums.ConsentType
import com.privotec.ttplugins.ttpcore.enums.TTPsourceType
import com.privotec.ttplugins.ttpcore.interfaces.Analytics
import com.privotec.ttplugins.ttpcore.interfaces.AppsFlyer
import com.privotec.ttplugins.ttpcore.interfaces.Billing
import com.privotec.ttplugins.ttpcore.interfaces.ECPMService
import com.privotec.ttplugins.ttpcore.interfaces.OpenAds
import com.privotec.ttplugins.ttpcore.interfaces.PopupMgr
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings
import com.privotec.ttplugins.ttpcore.interfaces.RemoteConfig
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenProvider
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class TTPOpenAdsImpl : TTPService, OpenAds, PrivacySettings.Listener, RemoteConfig.Listener,
    TTPNoAdsItemPurchased, TTPOpenAdsDelegate, TTPAppOpenListener {

    private var mEnabled: Boolean
    private val mAppInfo: TTPAppInfo
    private val mPopupMgr: PopupMgr?
    private val mPopupNotifier: PopupNotifier?
    private val mEcpm: ECPMService?
    private val mAnalytics: Analytics?
    private val mLocalStorage: TTPLocalStorage
    private val mAppsFlyer: AppsFlyer?
    private val mSessionMgr: TTPSessionMgr
    private val mAdProvider: TTPAdProvider
    private val mAppOpenProvider: TTPAppOpenProvider

    private var mApplicationInBG = false
    private var mConnected = false
    private var mNoAdsPurchased = false
    private var mWaitForRemote = false
    private var isShowingAd = false
    private var loadTime: Long = 0
    private var mIlrdData = JSONObject()
    private val mPrivacySettings: PrivacySettings?
    private var mCachedConsentMode: ConsentType = ConsentType.UNKNOWN
    private var mShouldCacheNewAd = false
    private var mAdNetwork:String? = null
    private val mRemoteParametersSet = hashSetOf("appOpenAdMobKey", "disableAds")

    constructor(
        serviceMap: TTPServiceManager.ServiceMap,
        globalConfig: JSONObject?
    ) {
        Log.d(LOG_TAG, "OpenAds starts.")
        mEnabled = true
        mAppInfo = serviceMap.getService(TTPAppInfo::class.java)
        mPopupMgr = serviceMap.getService(PopupMgr::class.java)
        mPopupNotifier = serviceMap.getService(PopupNotifier::class.java)
        mEcpm = serviceMap.getService(ECPMService::class.java)
        mAnalytics = serviceMap.getService(Analytics::class.java)
        mLocalStorage = serviceMap.getService(TTPLocalStorage::class.java)
        mAppsFlyer = serviceMap.getService(AppsFlyer::class.java)
        mSessionMgr = serviceMap.getService(TTPSessionMgr::class.java)
        mAdProvider = serviceMap.getService(TTPAdProvider::class.java)
        mAppOpenProvider = mAdProvider.getAppOpenProvider()
        mAppOpenProvider.setListener(this)
        val appLifeCycleMgr = serviceMap.getService(TTPAppLifeCycleMgr::class.java)
        appLifeCycleMgr.register(object : AppLifeCycleOptionalListener() {
            override fun onStart() {
                mAnalytics?.logEvent(4, "openAdsOnStart", null, false)
                Log.d(LOG_TAG, "onStart")
                // Connectivity is refreshed here rather than taken only from the broadcast
                // receiver.
                mConnected = TTPUtils.isNetworkAvailable(mAppInfo.activity)
                mApplicationInBG = false
                mOnStartCalled = true
            }

            override fun onResume(sessionState: TTPSessionMgr.SessionState) {
                Log.d(LOG_TAG, "onResume")
                val jsonParams = JSONObject()
                jsonParams.put(
                    "appStart",
                    sessionState == TTPSessionMgr.SessionState.APP_START
                )
                mAnalytics?.logEvent(4, "openAdsOnResume", jsonParams, false)
                mConnected = TTPUtils.isNetworkAvailable(mAppInfo.activity)
                mApplicationInBG = false
                // An ad closed while in the background defers its re-caching to here, because
                // handleCaching refuses while mApplicationInBG is true.
                if (mShouldCacheNewAd) {
                    mShouldCacheNewAd = false
                    handleCaching("onResume")
                }
                // Shows only on app start or on a resume preceded by onStart, so a resume without
                // a stop, such as after a dialog, does not trigger a show. The flag is cleared
                // here so each onStart allows one attempt.
                if (sessionState == TTPSessionMgr.SessionState.APP_START || mOnStartCalled) {
                    mOnStartCalled = false
                    tryToShow(sessionState)
                }
            }

            override fun onPaused() {
                Log.d(LOG_TAG, "onPaused")
                // While paused, caching and showing are both refused.
                mApplicationInBG = true
            }
        })
        val billing: Billing? = serviceMap.getService(
            Billing::class.java
        )
        if (billing != null) {
            billing.registerNoAdsItemPurchasedListener(this)
            // Starts from the current purchase state. Later changes arrive via noAdsPurchased.
            mNoAdsPurchased = billing.isNoAdsItemPurchased()
        }
        val remoteConfig: RemoteConfig? = serviceMap.getService(
            RemoteConfig::class.java
        )
        if (remoteConfig != null && remoteConfig.isEnabled) {
            // Caching waits for remote config only when the service is enabled.
            mWaitForRemote = true
            remoteConfig.addListener(this, mRemoteParametersSet)
        }

        mPrivacySettings = serviceMap.getService(PrivacySettings::class.java)
        if (mPrivacySettings != null) {
            mCachedConsentMode = mPrivacySettings.consent
            // While live consent is still UNKNOWN, the consent saved at an earlier launch is used
            // so caching need not wait. A known consent is saved for the next launch.
            if(mCachedConsentMode == ConsentType.UNKNOWN){
                val cached = mLocalStorage.getString("openAdsCachedConsent")
                if (!TextUtils.isEmpty(cached)){
                    mCachedConsentMode = ConsentType.fromString(cached)
                }
            }else{
                mLocalStorage.setString("openAdsCachedConsent", mCachedConsentMode.toString())
            }

            mPrivacySettings.addListener(this)
            mPrivacySettings.addConsentFormListener {
                Log.d(LOG_TAG, "onConsentFormWillBeShown: ")
                // Ends a pending loading screen so it does not stay over the consent form.
                stopShowingLoadingScreen("consent will be shown")
            }
        }

        mListeners = ArrayList()
        val unityMessenger: TTPUnityMessenger? =
            serviceMap.getService(TTPUnityMessenger::class.java)

        // Under Unity, events go to the Unity messenger. Otherwise a native delegate bound to the
        // activity gets them.
        externalListener = if (unityMessenger != null) {
            TTPUnityOpenAdsDelegate(unityMessenger)
        } else {
            TTPNativeOpenAdsDelegate(mAppInfo.activity)
        }

        // Every listener call reaches the external delegate first and this class second.
        mListeners.add(externalListener)
        mListeners.add(this)

        val configuration = serviceMap.getService(TTPConfiguration::class.java)
        val settings = configuration.getConfiguration("openads")
        mKey = settings.optString("appOpenAdMobKey")
        // if we have localStorage from previous calls to server, use that instead of default
        val cachedKey: String? = mLocalStorage.getString(CACHED_OPEN_ADS_KEY)
        // A key from an earlier remote config overrides the bundled one. The stored disableAds
        // flag is reapplied with it, so a remote disable holds before remote config answers again.
        if (cachedKey != null) {
            Log.v(LOG_TAG, "using cached key = $cachedKey")
            mKey = cachedKey
            mCachedKeyExists = true
            changeEnabledStatus(mLocalStorage.getBoolean(OPEN_ADS_DISABLE_ALL_FEATURES, false))
        }
        Log.v(LOG_TAG, "initOpenAdsService:key=$mKey")
        val orientation = globalConfig?.optString("orientation", "")
        // Case-sensitive. A null globalConfig or any value but "landscape" gives portrait.
        mLandscape = orientation.equals("landscape", ignoreCase = false)

        val jsonTestDevices = globalConfig?.optJSONArray("testDevices")
        if (jsonTestDevices != null) {
            val numTestDevices = jsonTestDevices.length()
            for (i in 0 until numTestDevices) {
                val addressId = jsonTestDevices.optString(i, null)
                if (addressId != null) {
                    mTestDevices.add(addressId)
                }
            }
        }

        mStatus = CachingAdStatus.NotCached
        val connectivityReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                mConnected = TTPUtils.isNetworkAvailable(mAppInfo.activity)
                Log.d(
                    LOG_TAG,
                    "onConnectivityChanged:: connected - $mConnected"
                )
                if (mConnected) {
                    handleCaching("onConnectivityChanged")
                }
            }
        }
        // Loads again when connectivity returns. The receiver is removed in onDestroy.
        mAppInfo.activity.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        appLifeCycleMgr.register(object : AppLifeCycleOptionalListener() {
            override fun onDestroy() {
                mAppInfo.activity.unregisterReceiver(connectivityReceiver)
            }
        })
        // This first call may do nothing until consent, remote config or connectivity allows it.
        // Those events call handleCaching again.
        handleCaching("init")
    }

    private var mOnStartCalled: Boolean = false

    private fun tryToShow(sessionState: TTPSessionMgr.SessionState) {
        // The first session never counts as a new session, so no ad is shown at the first launch.
        // shouldShowAdAfterBackground excludes the first session as well.
        var isNewSession = TTPSessionMgr.isNewSession(sessionState)
        val isFirstSession: Boolean = mSessionMgr.isFirstSession()
        if (isFirstSession) {
            isNewSession = false
        }
        val shouldShowAdAfterBackground:Boolean = shouldShowAdAfterBackground(sessionState)
        Log.d(LOG_TAG, "tryToShow: isFirstSession - "+isFirstSession+", isNewSession - "+isNewSession+
                ", appOpenBackFromBackground - ${appOpenBackFromBackground()}, shouldShowAdAfterBackground - $shouldShowAdAfterBackground")
        if (isNewSession || shouldShowAdAfterBackground) {
            // Clears the flag that closeAndNotify, dismissAds and the timeout set, so this attempt
            // may show or wait for a load.
            mTimeOutPassed = false
            if (!isShowingAd) {
                showAdIfAvailable()
            }
        } else {
            forceSendGameAdLocationEvent(if(TTPSessionMgr.isNewSession(sessionState) && mSessionMgr.isFirstSession()) "first session" else "should not show after background")
            closeAndNotify()
        }
    }

    /**
     * Without a popup manager, a return from background never counts.
     */
    private fun appOpenBackFromBackground():Boolean  = mPopupMgr?.appOpenBackFromBackground() ?: false

    /**
     * Only a RESUME counts, and only when the popup manager reports a return from background
     * outside the first session.
     */
    private fun shouldShowAdAfterBackground(sessionState: TTPSessionMgr.SessionState):Boolean = ((sessionState == TTPSessionMgr.SessionState.RESUME)
                                                && (appOpenBackFromBackground())
                                                && !mSessionMgr.isFirstSession())

    private fun forceSendGameAdLocationEvent(decision: String) {
        sendGameAdLocation(decision, mStatus == CachingAdStatus.Cached)
    }

    private fun changeEnabledStatus(disableAllAds: Boolean) {
        // Enabled needs a non-empty key that is not the literal "disable". For example, key
        // "disable" gives false even when disableAllAds is false.
        mEnabled = (!disableAllAds && (!TextUtils.isEmpty(mKey) && (mKey != "disable")))
        Log.v(LOG_TAG, "changeEnabledStatus:: $mEnabled")
    }

    private var mTimerShowing: Timer? = null
    private var mTimeOutPassed = false
    private fun stopShowingLoadingScreen(reason: String? = null) {
        Log.d(LOG_TAG, "stopShowingLoadingScreen:")
        // With no timer pending this is a no-op, so the reason event is sent once per loading
        // screen.
        if (mTimerShowing == null) {
            return
        }
        if (reason != null) {
            forceSendGameAdLocationEvent(reason)
        }
        mTimeOutPassed = true
        mTimerShowing?.cancel()
        mTimerShowing = null
        // Listeners are told to close the loading screen only if no ad is on screen.
        if (!isShowingAd) {
            for (delegate in mListeners) {
                delegate.closeLoadingScreen(true)
            }
        }
    }

    private fun startTimerShowingOpenAds() {
        Log.d(LOG_TAG, "startTimerShowingOpenAds")
        mAnalytics?.logEvent(4, "openAdsLoadAd", null, true)
        // Cancels any earlier timer so only one timeout is pending.
        mTimerShowing?.cancel()
        mTimerShowing = Timer()
        mTimerShowing?.schedule(object : TimerTask() {
            override fun run() {
                mAnalytics?.logEvent(4, "openAdsReachedTimeout", null, false)
                stopShowingLoadingScreen("timeout")
            }
        }, SHOWING_TIMEOUT.toLong())
    }

    private fun getConsent(): ConsentType? {
        // Without privacy settings the safe call yields null, which is not UNKNOWN, so null is
        // returned and consent counts as ready. Otherwise the live consent wins and the stored
        // consent is only a fallback while the live one is still UNKNOWN.
        if (mPrivacySettings?.consent != ConsentType.UNKNOWN) {
            return mPrivacySettings?.consent
        }
        return mCachedConsentMode
    }

    private fun isConsentReady(): Boolean {
        return getConsent() != ConsentType.UNKNOWN
    }

    private var mStatus: CachingAdStatus? = null

    private fun handleCaching(caller: String) {
        val jsonParams = JSONObject()
        jsonParams.put("caller", caller)
        mAnalytics?.logEvent(4, "handleCachingCalled", jsonParams, false)

        Log.d(LOG_TAG, "handleCaching")
        if (!isConsentReady()) {
            Log.d(LOG_TAG, "handleCaching - no consent yet, delaying caching.")
            return
        }

        // Prevents a second request while a load is in progress.
        if (mStatus == CachingAdStatus.Caching) {
            Log.d(LOG_TAG, "handleCaching - caching already.")
            return
        }
        // Caching needs every gate at once. Until remote config arrives (mWaitForRemote), caching
        // is allowed only with a key cached from an earlier remote config. That keeps an outdated
        // bundled key from being requested.
        if (!isAdAvailable()
            && !mApplicationInBG && mConnected && mEnabled && (!mWaitForRemote || mCachedKeyExists)
            && !mNoAdsPurchased
        ) {
            cacheAd(jsonParams)
        } else {
            Log.w(
                LOG_TAG,
                "handleCaching:: will not cache:\n" +
                        " mApplicationInBG=" + mApplicationInBG +
                        "\nmConnected=" + mConnected +
                        "\nmEnabled=" + mEnabled +
                        "\nmWaitForRemote=" + mWaitForRemote +
                        "\nmCachedKeyExists=" + mCachedKeyExists +
                        "\nmNoAdsPurchased=" + mNoAdsPurchased
            )
        }
    }

    private fun cacheAd(callerParams: JSONObject) {
        mAnalytics?.logEvent(4, "cacheAdCalled", callerParams, false)
        Log.d(LOG_TAG, "cacheAd")
        TTPBreadCrumbs.writeBreadCrumb("TTPOpenAdsImpl::cacheAd")
        // With no key, the status is left unchanged and no request is made.
        if (TextUtils.isEmpty(mKey)) {
            Log.d(LOG_TAG, "Missing openAds key - ad will not load")
            return
        }
        // Set before the request so that calls arriving during the load stop at the Caching check.
        mStatus = CachingAdStatus.Caching
        sendAdRequestEvent()
        // Without privacy settings the ad is requested as consented.
        mAppOpenProvider.loadAd(mKey, mLandscape, mPrivacySettings?.gotConsent(getConsent()) ?: true)
    }

    private var mTimerCaching: Timer? = null
    private var mLandscape = false
    private var mKey: String?
    private val mTestDevices: MutableList<String> = ArrayList()

    private fun popupMgrShouldShow(): Boolean {
        // Without a popup manager, showing is never blocked by it.
        return mPopupMgr?.shouldShow(TTPsourceType.TTP_OPENADS) ?: true
    }

    private fun closeAndNotify() {
        Log.d(LOG_TAG, "closeAndNotify: ")
        mTimeOutPassed = true // blocks further show attempts until the next session start
        for (delegate in mListeners) {
            delegate.onClosed(null)
        }
    }

    private fun canShowAd(): Boolean {
        return (!isShowingAd && isAdAvailable() && popupMgrShouldShow() && !mTimeOutPassed && !mApplicationInBG)
    }

    private fun showAdIfAvailable() {
        Log.d(
            LOG_TAG,
            "showAdIfAvailable:isShowingAd=" + isShowingAd + ", isAdAvailable=" + isAdAvailable()
        )
        // Taken before the checks so every event carries it. The "should show" default is compared
        // below to tell a popup manager refusal from this class's own checks.
        val popupMgrDecision:String = if (mPopupMgr != null) mPopupMgr.shouldShowStatus(
            TTPsourceType.TTP_OPENADS,
            ""
        ).toString() else "should show"
        if (!mEnabled) {
            Log.v(LOG_TAG, "showAdIfAvailable: will not show: enabled=$mEnabled")
            sendWillNotShowEvent("disabled")
            closeAndNotify()
            return
        } else if (mNoAdsPurchased) {
            sendWillNotShowEvent("no ads purchased")
            Log.d(
                LOG_TAG,
                "showAdIfAvailable: will not show:mNoAdsPurchased=$mNoAdsPurchased"
            )
            closeAndNotify()
            return
        } else if (mKey.isNullOrEmpty()) {
            sendWillNotShowEvent("key missing")
            Log.d(LOG_TAG, "showAdIfAvailable: will not show: missing key")
            return
        }
        if (canShowAd()) {
            Log.d(LOG_TAG, "showAdIfAvailable:Will show ad.")
            sendGameAdLocation(popupMgrDecision, mStatus == CachingAdStatus.Cached)
            // The thread only posts to the UI thread, so show() and onShown() run on the UI
            // thread.
            val runShow = Thread {
                mAppInfo.activity.runOnUiThread {
                    mAppOpenProvider.show()
                    onShown()
                }
            }
            runShow.start()
        } else {
            // No fill starts a new load. The loading screen below may still wait for it, and
            // onAdLoaded shows it if no timeout passed first.
            if (!isAdAvailable()) {
                sendWillNotShowEvent("ad is not available (no fill)")
                Log.d(
                    LOG_TAG,
                    "showAdIfAvailable:Can not show ad. Try cache a new one."
                )
                handleCaching("showAdIfAvailable")
            }
            // The loading screen is held up to SHOWING_TIMEOUT (10 s) while an ad may still load.
            // Otherwise listeners are closed at once.
            if (mConnected && popupMgrShouldShow() && !mTimeOutPassed) {
                startTimerShowingOpenAds()
                for (delegate in mListeners) {
                    delegate.showLoadingScreen()
                }
            } else {
                sendWillNotShowEvent(if (popupMgrDecision == "should show") "internal logic" else popupMgrDecision)
                closeAndNotify()
            }
        }
    }

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Int): Boolean {
        // Example: loaded 3 h 59 min ago gives 14,340,000 ms, under 14,400,000 for 4 hours, so
        // true. With loadTime still 0 the difference is huge and this is false.
        val dateDifference = (Date().time - loadTime)
        val numMilliSecondsPerHour: Long = 3600000L * numHours
        return dateDifference < numMilliSecondsPerHour
    }

    /**
     * Ad is available if it is loaded, cached and was loaded less than 4 hours ago.
     */

    private fun isAdAvailable(): Boolean {
        // The provider's loaded state alone is not enough: the ad must be under 4 hours old and
        // this class must have marked it Cached.
        return mAppOpenProvider.loaded() && wasLoadTimeLessThanNHoursAgo(4) && mStatus == CachingAdStatus.Cached
    }

    private fun dismissAds() {
        isShowingAd = false
        mTimeOutPassed = true // no further show attempts after the ad was closed
        synchronized(this) {
            mStatus = CachingAdStatus.NotCached
        }
        val jsonIlrdParams = JSONObject()
        // ILRD data is copied for listeners and then reset, so revenue data of this ad is not
        // reported with the next one.
        try {
            val iterator: Iterator<String> = mIlrdData.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                jsonIlrdParams.put(key, mIlrdData.get(key))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mPopupMgr?.onClose(TTPsourceType.TTP_OPENADS)
        for (delegate in mListeners) {
            delegate.onClosed(jsonIlrdParams)
        }
        mIlrdData = JSONObject()
        // In the background handleCaching would refuse, so caching is marked for onResume.
        if (mApplicationInBG) {
            mShouldCacheNewAd = true
        } else {
            handleCaching("dismissAds")
        }
    }

    /*********
     * Sending analytics methods
     */
    private fun sendWillNotShowEvent(reason: String) {
        val jsonParams = JSONObject()
        jsonParams.put("noAdsPurchased", mNoAdsPurchased)
        jsonParams.put("timeoutPassed", mTimeOutPassed)

        val popupMgrShouldShow = popupMgrShouldShow()

        jsonParams.put("popUpMgrDidntAllow", !popupMgrShouldShow)
        jsonParams.put("notConnected", !mConnected)
        jsonParams.put("enabled", mEnabled)
        mAnalytics?.logEvent(4, "openAdsWillNotShow", jsonParams, false)
        val isAdSourceReady = mStatus == CachingAdStatus.Cached
        sendGameAdLocation(reason, isAdSourceReady)
    }

    private fun sendUiInteractionEvent(type: String) {
        val jsonParams = JSONObject()
        try {
            jsonParams.put("UIAction", type)
            jsonParams.put("UILocation", "NA")
            jsonParams.put("UIName", "openAds")
            jsonParams.put("UIType", "Popup")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mAnalytics?.logEvent(2, "uiInteraction", jsonParams, false, true)
    }

    private fun sendAdRequestEvent() {
        try {
            val jsonParams = JSONObject()
            jsonParams.put("adType", "APP_OPEN")
            mAnalytics?.logEvent(4, "adRequest", jsonParams, false, true)
        } catch (error: JSONException) {
            Log.e(
                LOG_TAG,
                "failed to sendAdRequestEvent to log openAd. exception -$error"
            )
            error.printStackTrace()
        }
    }

    private fun logAdImpression() {
        try {
            val jsonParams = JSONObject()
            jsonParams.put("adProvider", mAdNetwork ?: "admob-unknown")
            jsonParams.put("location", "NA")
            mAnalytics?.logEvent(1, "OpenAds Ad Impression", jsonParams, false, true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun sendGameAdLocation(popupMgrDecision: String, cached: Boolean) {
        try {
            val jsonParams = JSONObject()
            jsonParams.put("adType", "APP_OPEN")
            jsonParams.put("location", "NA")
            jsonParams.put("popupMgrDecision", popupMgrDecision)
            jsonParams.put("cached", cached)
            mAnalytics?.logEvent(4, "gameAdLocation", jsonParams, false, true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun getServiceVersion(): String {
        return TTPUtils.parseServiceVersion(BuildConfig.VERSION_NAME_OPENADS)
    }

    /*****************
     * PrivacySettings.Listener
     * *****************/
    override fun onConsentUpdate() {
        Log.d(LOG_TAG, "onConsentUpdate: ")
        // Saved so the next launch has a consent fallback while live consent is UNKNOWN.
        mLocalStorage.setString("openAdsCachedConsent", mPrivacySettings?.consentStr)
        handleCaching("onConsentUpdate")
    }

    /*****************
     * RemoteConfig.Listener
     */
    override fun onRemoteConfigReady(parameters: JSONObject?) {
        Log.d(LOG_TAG, "onRemoteConfigReady:parameters=$parameters")
        if (parameters != null) {
            val newKey = parameters.optString("appOpenAdMobKey")
            // A blank remote key drops the stored key, but mKey keeps its current value, so
            // caching continues with the bundled or earlier key.
            if (!newKey.isNullOrBlank()) {
                mKey = newKey
                mLocalStorage.setString(CACHED_OPEN_ADS_KEY, newKey)
            } else {
                mCachedKeyExists = false
                mLocalStorage.delete(CACHED_OPEN_ADS_KEY)
            }
            // Stored so that at the next launch a cached key is paired with this flag before
            // remote config answers.
            val disableAllAds = parameters.optBoolean("disableAds", false)
            mLocalStorage.setBoolean(OPEN_ADS_DISABLE_ALL_FEATURES, disableAllAds)

            changeEnabledStatus(disableAllAds)
            if (!mEnabled) {
                Log.v(LOG_TAG, "disabling due to remote configuration")
                closeAndNotify()
            }
        }
        Log.v(LOG_TAG, "onRemoteConfigUpdate: key = $mKey")
        // Cleared even when parameters are null, so caching is no longer held back by remote
        // config.
        mWaitForRemote = false
        handleCaching("onRemoteConfigReady")
    }

    /*****************
     * TTPNoAdsItemPurchased
     */
    override fun noAdsPurchased(value: Boolean) {
        Log.d(LOG_TAG, "noAdsPurchased:value=$value")
        mNoAdsPurchased = value
        // Clearing the purchase resumes caching. Setting it blocks caching and showing through
        // mNoAdsPurchased.
        if (!value) {
            handleCaching("noAdsPurchased")
        } else {
            Log.v(LOG_TAG, "disabling OpenAds service due to noAds purchase")
        }
    }

    /*****************
     * TTPOpenAdsDelegate
     * *******************/
    private val externalListener: TTPOpenAdsDelegate

    private var mCachedKeyExists = false
    /**
     * The PAUSE for popups here is paired with the RESUME in onClosed.
     */
    override fun onShown() {
        var adProvider = "admob-unknown"
        if(mAdNetwork != null){
            adProvider = mAdNetwork as String
        }
        mPopupMgr?.onShow(TTPsourceType.TTP_OPENADS, "NA", adProvider)
        mPopupNotifier?.requestPopupAction(PopupNotifier.Action.PAUSE, TTPOpenAdsImpl::class.simpleName)
    }

    override fun onShowFailed() {
        mPopupMgr?.onShowFailed(TTPsourceType.TTP_OPENADS)
    }

    override fun onClosed(ilrdData: JSONObject?) {
        mPopupNotifier?.requestPopupAction(PopupNotifier.Action.RESUME, TTPOpenAdsImpl::class.simpleName)
    }

    override fun showLoadingScreen() {
        mPopupMgr?.onShow(TTPsourceType.TTP_LOADING_SCREEN)
        mPopupNotifier?.requestPopupAction(PopupNotifier.Action.PAUSE, TTPOpenAdsImpl::class.simpleName)
    }

    override fun closeLoadingScreen(result: Boolean) {
        // Only a successful close resumes popups and notifies the popup manager.
        if (result) {
            mPopupMgr?.onClose(TTPsourceType.TTP_LOADING_SCREEN)
            mPopupNotifier?.requestPopupAction(PopupNotifier.Action.RESUME, TTPOpenAdsImpl::class.simpleName)
        }
    }

    private var mListeners: MutableList<TTPOpenAdsDelegate> = ArrayList()
    /****************
     * TTPAppOpenListener
     */
    override fun onAdLoaded(adNetwork: String?) {
        Log.d(LOG_TAG, ": onAppOpenAdLoaded:adNetwork=$adNetwork")
        TTPBreadCrumbs.writeBreadCrumb("TTPOpenAdsImpl:onAppOpenAdLoaded:adNetwork=$adNetwork")
        loadTime = Date().time
        mAdNetwork = adNetwork
        synchronized(this){
            mStatus = CachingAdStatus.Cached
        }
        // An ad that finishes loading is shown at once unless an attempt has already ended
        // (timeout, close or dismiss set mTimeOutPassed). In that case it stays cached for the
        // next session start.
        if (!isShowingAd && !mTimeOutPassed) {
            showAdIfAvailable()
        }
    }

    override fun onLoaded(){}

    override fun onAdFailedToLoad(adNetwork: String?, loadAdError: String?) {
        Log.d(LOG_TAG, "onAppOpenAdFailedToLoad: $loadAdError")
        TTPBreadCrumbs.writeBreadCrumb("TTPOpenAdsImpl:onAdFailedToLoad:onAppOpenAdFailedToLoad=$adNetwork error=$loadAdError")
        synchronized(this){
            mStatus = CachingAdStatus.NotCached
        }
        // A failed load ends a waiting loading screen at once instead of at the timeout.
        stopShowingLoadingScreen("failed to load")
        // A retry after ADMOB_CACHING_FAILED_TIMEOUT (30 s) is scheduled only in the foreground.
        // Any earlier retry timer is cancelled so just one is pending.
        if (!mApplicationInBG) {
            mTimerCaching?.cancel()
            mTimerCaching = null
            mTimerCaching = Timer()
            mTimerCaching?.schedule(object : TimerTask() {
                override fun run() {
                    handleCaching("onAppOpenAdFailedToLoad")
                }
            }, ADMOB_CACHING_FAILED_TIMEOUT.toLong())
        }
    }

    override fun onAdShown(adNetwork: String?) {
        Log.d(LOG_TAG, "onAdShowedFullScreenContent:adNetwork=$adNetwork")
        TTPBreadCrumbs.writeBreadCrumb("TTPOpenAdsImpl:onAdShowedFullScreenContent:adNetwork=$adNetwork")
        // Runs before isShowingAd becomes true, so the loading screen is closed for listeners
        // here.
        stopShowingLoadingScreen()
        isShowingAd = true

        sendUiInteractionEvent("Location Manager Pop Ups - Impression")
        logAdImpression()
        Log.d(LOG_TAG, "local log - adShow , params - "+mAppOpenProvider.adShowEventParameters)
        val params = mAppOpenProvider.createFirebaseAdImpressionEvent()
        Log.v(LOG_TAG, "local log - custom_ad_impression params - $params")

        externalListener.onShown()
        mPopupMgr?.onDidShow(TTPsourceType.TTP_OPENADS)
    }

    override fun onAdFailedToShow(adError: String?) {
        Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent:adNetwork=$mAdNetwork  code=$adError")
        TTPBreadCrumbs.writeBreadCrumb("TTPOpenAdsImpl:onAdFailedToShowFullScreenContent:adNetwork=$mAdNetwork error=$adError")
        // Listeners hear of the failure before dismissAds marks the ad NotCached and starts a new
        // load.
        mListeners.forEach { it.onShowFailed() }
        dismissAds()
    }

    override fun onAdClosed(adNetwork: String?) {
        Log.d(LOG_TAG, "onAdDismissedFullScreenContent: adNetwork=$adNetwork")
        TTPBreadCrumbs.writeBreadCrumb("TTPOpenAdsImpl:onAdDismissedFullScreenContent:adNetwork=$adNetwork")
        dismissAds()
    }

    override fun onAdImpression(adNetwork: String?) {
        Log.d(LOG_TAG, "onAdImpression: adNetwork=$adNetwork")
    }

    override fun onAdClicked(adNetwork: String?) {
        Log.d(LOG_TAG, "onAdClicked: adNetwork=$adNetwork")
    }

    override fun onILRD(ilrdParams: JSONObject?){
        Log.d(LOG_TAG, "onPaidEvent: ")
        // A null payload becomes an empty object so dismissAds can always iterate it.
        mIlrdData = ilrdParams ?: JSONObject()
    }

    companion object {
        /**
         * Milliseconds: 30 s before retrying a failed load.
         */
        const val ADMOB_CACHING_FAILED_TIMEOUT = 30000
        /**
         * Milliseconds: 10 s loading-screen wait for an ad.
         */
        const val SHOWING_TIMEOUT = 10000
        const val LOG_TAG = "TTPOpenAdsImpl"
        const val CACHED_OPEN_ADS_KEY = "openAdsCachedKey"
        public const val OPEN_ADS_DISABLE_ALL_FEATURES = "TTPOpenAdsDisableAllAds"
    }
}
