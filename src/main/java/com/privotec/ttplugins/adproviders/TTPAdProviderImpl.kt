package com.privotec.ttplugins.adproviders

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.Pair

import com.privotec.ttplugins.adproviders.appopen.AdmobAppOpenProvider
import com.privotec.ttplugins.adproviders.banners.AdmobBannersProvider
import com.privotec.ttplugins.adproviders.interstitials.AdmobInterstitialsProvider
import com.privotec.ttplugins.adproviders.rewardedinter.AdmobRewardedInterstitialsProvider
import com.privotec.ttplugins.adproviders.rvs.AdmobRewardedAdsProvider
import com.privotec.ttplugins.ttpcore.TTPServiceManager.ServiceMap
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.common.TTPBreadCrumbs
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration
import com.privotec.ttplugins.ttpcore.common.TTPConsentData
import com.privotec.ttplugins.ttpcore.common.TTPUtils
import com.privotec.ttplugins.ttpcore.enums.ConsentType
import com.privotec.ttplugins.ttpcore.interfaces.Analytics
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannersAdProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPForwardConsent
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialsProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPMediationListener
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPMediationProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAdsProvider
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedInterstitialsProvider
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Mediation starts only once consent is known, and only once. Consent flags are applied again on
 * every privacy update.
 */
class TTPAdProviderImpl constructor(serviceMap: ServiceMap, globalConfig: JSONObject?) : TTPService, TTPAdProvider,  TTPAdProviderInternal {
    private val mPrivacySettings: PrivacySettings?
    private var mTestDevices : MutableList<String> = ArrayList()
    //default no consent
    private var mConsentData: TTPConsentData = TTPConsentData(HashMap())
    /**
     * Last consent forwarded. It starts as UNKNOWN, so the first setConsent call always forwards.
     */
    private var mConsentMode = ConsentGiven.UNKNOWN
    private var mMediationInitiated = false
    private var mAppInfo : TTPAppInfo
    private var mAnalytics : Analytics?
    private var mServiceMap : ServiceMap
    private val mMediationInitListeners : ArrayList<TTPMediationListener>
    private var mAdsManager : TTPAdsManager
    private var mMediationProvider:TTPMediationProvider
    private var mForwardConsent: TTPForwardConsent

    private var mRewardedInterstitialsProvider:AdmobRewardedInterstitialsProvider

    private var mAppOpenProvider: AdmobAppOpenProvider
    private var mBannersProvider:AdmobBannersProvider
    init {
        mPrivacySettings = serviceMap.getService(PrivacySettings::class.java)
        mAppInfo = serviceMap.getService(TTPAppInfo::class.java)
        mAnalytics = serviceMap.getService(Analytics::class.java)
        mServiceMap = serviceMap
        mMediationInitListeners = ArrayList<TTPMediationListener>()
        Log.d(TAG, "AdProvider starts.")
        mAdsManager = serviceMap.getService(TTPAdsManager::class.java)
        mMediationProvider = mAdsManager.getMediationProvider()
        mForwardConsent = mAdsManager.getForwardConsent()
        if(mAnalytics==null){
            TTPBreadCrumbs.writeBreadCrumb("TTPAdProviderImpl::init:Analytics is null")
        }
        if (mPrivacySettings != null) {
            // Each consent update applies the flags again. It also starts mediation if it was held
            // back while consent was UNKNOWN.
            mPrivacySettings.addListener(PrivacySettings.Listener {
                Log.d(TAG,"onConsentUpdate")
                initMediation()

            })

        }
        if(globalConfig != null){
            // If reading an entry fails, the rest of the list is skipped; devices added before it
            // are kept.
            val testDevices  = globalConfig.optJSONArray(GLOBAL_CONFIG_TEST_DEVICES)
            if (testDevices != null) {
                try {
                    val length = testDevices.length()
                    for (i in 0 until length) {
                        val device = testDevices.getString(i)
                        mTestDevices.add(device)
                    }
                }catch (e: JSONException){

                }
            }
        }

        val config = serviceMap.getService(TTPConfiguration::class.java)
        val additionalConfig = config.getConfiguration("additionalConfig")
        // Missing key gives false.
        val debugEvents = additionalConfig.optBoolean("debugEvents")

        mRewardedInterstitialsProvider = AdmobRewardedInterstitialsProvider(serviceMap,this)
        mAppOpenProvider = AdmobAppOpenProvider(serviceMap,this)
        mBannersProvider = AdmobBannersProvider(serviceMap,this,debugEvents)

        // Runs after every provider exists. It returns early while consent is UNKNOWN, and the
        // privacy listener calls it again later.
        initMediation()
    }
    private fun initMediation(){
        Log.d(TAG,"initAdmob:")
        val privacySettings = mPrivacySettings
        // Without PrivacySettings this check is skipped, and consent is built from an empty map.
        if(privacySettings!= null && privacySettings.getConsent() == ConsentType.UNKNOWN){
            Log.d(TAG,"initAdmob:consent is unknown")
            return
        }

        // Runs before the once-only guard, so consent changes reach the SDK after mediation has
        // started.
        setGlobalConsentFlags();//set admob flags


        if(mMediationInitiated){
            Log.d(TAG,"initAdmob:mediation is initiated already")
            return
        }

        // Listeners are told whatever the result is. The flag stops a second completion from
        // notifying twice. Listeners registered later get no callback and need to check
        // isMediationInitiated.
        mMediationProvider.initializeMediation { result: Boolean ->
            if(!mMediationInitiated){
                mMediationInitiated = true
                for(listener in mMediationInitListeners) {
                    listener.onMediationInit()
                }
            }
        }

    }
    private fun setConsent(
        context: Context,
        consentData: TTPConsentData,
        testDevices: List<String>
    ) {
        mConsentData = consentData
        Log.d(TAG, "setConsent = " + mConsentData.gotConsent() + ", " + mConsentMode)
        // Child-directed, under-age and test-device settings are applied on every call, even when
        // consent has not changed.
        setMobileAdsConfig(
            consentData.tagForChildDirectedTreatment(),
            consentData.isUA,
            testDevices
        )
        // The compare and the update happen together under the lock, so only one caller forwards a
        // given change.
        synchronized(this) {
            // mConsentData already holds the new data, so the old mode is compared against it.
            // Example: the mode is YES and the new data has no consent, so this counts as changed,
            // the mode becomes NO, and the consent is forwarded.
            if (!consentChanged(mConsentMode)) {
                Log.d(TAG, "setConsent No need to set consent - consent has not changed.")
                return
            }
            mConsentMode = if (consentData.gotConsent()) ConsentGiven.YES else ConsentGiven.NO
        }
        if (consentData.isUA) {
            Log.v(TAG, "addExtrasToRequest tag_for_under_age_of_consent - YES")
        }
        Log.v(
            TAG,
            "addExtrasToRequest tagForChildDirectedTreatment " + (if (consentData.tagForChildDirectedTreatment()) "YES" else "NO")
        )
        mForwardConsent.setConsent(context, consentData)
    }

    /**
     * True on the first call, or when the stored mode no longer matches mConsentData.
     */
    private fun consentChanged(consentGiven: ConsentGiven ) : Boolean {
        return consentGiven == ConsentGiven.UNKNOWN ||
                (consentGiven == ConsentGiven.YES && !mConsentData.gotConsent()) ||
                (consentGiven == ConsentGiven.NO && mConsentData.gotConsent())
    }
    private fun setMobileAdsConfig(
        tagForChildDirectedTreatment: Boolean,
        isUA: Boolean,
        testDevices: List<String>
    ) {
        mMediationProvider.setMobileAsConfig(tagForChildDirectedTreatment, isUA, testDevices)
    }

    override fun sendAdRequestEvent(adType: TTPAdType) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("adType", TTPAdProviderUtils.adShowAdType(adType))
            mAnalytics?.logEvent(4L,"adRequest",jsonObject,false,true)
        } catch (e: JSONException) {
            Log.e(TAG, "failed to sendAdRequestEvent to log rewarded video. exception -$e")
            e.printStackTrace()
        }
    }

    override fun logAnalytics(type: String, additionalInfo: JSONObject?) {
        try {
            var jsonObject =  JSONObject()
            if(additionalInfo!=null){
                // The copy goes through a string, so the put below does not change the caller's
                // object.
                jsonObject = JSONObject(additionalInfo.toString())
            }
            // Every type except banner requests gets location "NA", which replaces any value the
            // caller set.
            if (type != "Banner Ad Request") {
                jsonObject.put("location", "NA")
            }
            mAnalytics?.logEvent(1L, type, jsonObject, false, true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun sendAdReadyEvent(
        isReady: Boolean,
        adNetwork: String,
        adType: TTPAdType,
        ad: TTPAd
    ) {
        try {
            val jsonObject = TTPAdProviderUtils.createParamsForEvent(ad)
            jsonObject.put("adProvider", ad.getAdNetwork())
            jsonObject.put("adType", TTPAdProviderUtils.adShowAdType(adType))
            jsonObject.put("isReady", isReady)
            mAnalytics?.logEvent(4L, "adIsReady", jsonObject, false, true)
        } catch (e: JSONException) {
            Log.e(TAG, "failed to create sendAdReadyEvent. exception -$e")
            e.printStackTrace()
        }
    }

    override fun sendAdLoadedInfo(adType: TTPAdType, adapterResponseInfoList: List<Pair<String, Long>>?) {
        // A null list sends the empty loaded-info event instead.
        if(adapterResponseInfoList==null){
            TTPUtils.sendEmptyAdLoadedInfo(TTPAdProviderUtils.adShowAdType(adType),mAnalytics)
        }else{
            TTPUtils.sendAdLoadedInfo(TTPAdProviderUtils.adShowAdType(adType),adapterResponseInfoList,mAnalytics)
        }
    }

    private fun setGlobalConsentFlags() {
        var map =  HashMap<String,Any>()
        val privacySettings = mPrivacySettings
        if(privacySettings!=null){
            map = privacySettings.getPrivacyMap()
        }
        val consentData = TTPConsentData(map)
        val context = mAppInfo.activity
        setConsent(context, consentData, mTestDevices)
    }

    override fun isMediationInitiated(): Boolean {
        return mMediationInitiated
    }

    override fun shouldCacheOnShow(): Boolean {
        return mAdsManager.shouldCacheOnShow()
    }

    override fun shouldCacheOnAppResume(): Boolean {
        return mAdsManager.shouldCacheOnAppResume()
    }

    override fun register(mediationListener: TTPMediationListener) {
        mMediationInitListeners.add(mediationListener)
    }

    /**
     * Each call makes a new instance. App-open, banners and rewarded interstitial use single
     * instances made in init.
     */
    override fun getNewInterstitialAdProvider(): TTPInterstitialsProvider {
        return AdmobInterstitialsProvider(mServiceMap,this)
    }

    override fun getAppOpenProvider(): TTPAppOpenProvider {
        return mAppOpenProvider
    }

    override fun getBannersAdProvider(): TTPBannersAdProvider {
        return mBannersProvider
    }

    override fun getNewRewardedAdsProvider(): TTPRewardedAdsProvider {
        return AdmobRewardedAdsProvider(mServiceMap,this)

    }


    override fun getRewardedInterstitialsProvider():TTPRewardedInterstitialsProvider{
        return mRewardedInterstitialsProvider
    }

    /**
     * Caching always needs a key with this provider.
     */
    override fun canCacheWithoutKey(): Boolean {
        return false
    }

    override fun getServiceVersion(): String {
        return TTPUtils.parseServiceVersion(BuildConfig.VERSION_NAME_ADPROVIDERS)
    }

    enum class ConsentGiven {
        UNKNOWN,
        YES,
        NO
    };

    companion object {
        private const val TAG = "TTPAdProviders"
        private const val GLOBAL_CONFIG_TEST_DEVICES = "testDevices"
    }
}
