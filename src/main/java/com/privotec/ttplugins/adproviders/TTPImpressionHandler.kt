package com.privotec.ttplugins.adproviders

import android.util.Log
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.TTPSessionMgr
import com.privotec.ttplugins.ttpcore.enums.TTPMediationType
import com.privotec.ttplugins.ttpcore.interfaces.Analytics
import com.privotec.ttplugins.ttpcore.interfaces.AppsFlyer
import com.privotec.ttplugins.ttpcore.interfaces.RevenueTracker
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData
import org.json.JSONException
import org.json.JSONObject

class TTPImpressionHandler(
    serviceMap: TTPServiceManager.ServiceMap,
    private val mAdType: TTPAdType
) {

    private val mSessionMgr = serviceMap.getService(TTPSessionMgr::class.java)
    private val mAnalytics = serviceMap.getService(Analytics::class.java)
    private val mAppsFlyer = serviceMap.getService(AppsFlyer::class.java)
    private val mAdManager = serviceMap.getService(TTPAdsManager::class.java)
    private var mRevenueTracker = serviceMap.getService(RevenueTracker::class.java)
    private var mLocation: String? = "NA"

    companion object {
        private const val TAG = "TTPImpressionHandler"
    }

    /**
     * Revenue is reported to AppsFlyer, accumulated in Analytics and passed to the revenue tracker
     * before any event is logged. Each of those three services is optional and skipped when
     * absent.
     */
    fun handleImpression(ad: TTPAd, ilrdData: TTPILRDData) {
        Log.d(TAG, "request: paidEventHandler block called:adNetwork=${ad.getAdNetwork()} mnAdType=$mAdType")
        // Any ad platform other than "max" is reported as ADMOB.
        val mediationType = if (mAdManager.getAdPlatform() == "max") TTPMediationType.MAX else TTPMediationType.ADMOB
        mAppsFlyer?.reportAdView(mediationType, appsFlyerAdType(), ad.getAdNetwork(), ilrdData)
        mAnalytics?.accumulateRevenue(ilrdData.getRevenue())
        mRevenueTracker?.trackAdUserProperties(mAdType, ilrdData.getRevenue())
        sendAdShowEvent(ad, ilrdData)
        sendFirebaseAdImpressionEvent(ilrdData, ad.getAdNetwork())
    }

    /**
     * If a put throws, the error is logged and the object is returned holding only the fields set
     * before the failure.
     */
    fun getAdShowEventParameters(ad: TTPAd?): JSONObject {
        val adEventParams = TTPAdProviderUtils.createParamsForEvent(ad)
        try {
            adEventParams.put("adType", TTPAdProviderUtils.adShowAdType(mAdType))
            adEventParams.put("adProvider", ad?.getAdNetwork() ?: "")
            adEventParams.put("inHouse", 0)
            adEventParams.put("location", mLocation ?: "NA")
            adEventParams.put("sessionIndex", mSessionMgr.getSessionNumber())
        } catch (e: JSONException) {
            Log.e(TAG, "failed to create params for adShow event. exception - $e")
        }
        return adEventParams
    }
    private fun sendFirebaseAdImpressionEvent(ilrdData: TTPILRDData, adNetwork: String?) {
        mAnalytics?.logEvent(4L, "custom_ad_impression", createFirebaseAdImpressionEvent(ilrdData, adNetwork), false, true)
    }
    private fun sendAdShowEvent(ad: TTPAd, ilrdData: TTPILRDData) {

        val adEventParams = getAdShowEventParameters(ad)
        // The copy is taken before the revenue is added, so the revenue event and the precision
        // event share the base fields but not each other's extra key.
        val precisionEventParams = JSONObject(adEventParams.toString())
        try {
            adEventParams.put("ilrd_publisher_revenue", ilrdData.getRevenue())
            precisionEventParams.put("ilrd_precision", ilrdData.getPrecision())
        } catch (e: JSONException) {
            Log.e(TAG, "request: paidEventHandler: can't create paidEventInfo")
            e.printStackTrace()
        }
        // Provider 4 gets the revenue, provider 2 gets the precision
        mAnalytics?.logEvent(4L, "adShow", adEventParams, false)
        mAnalytics?.logEvent(2L, "adShow", precisionEventParams, false)
    }

    fun createFirebaseAdImpressionEvent(ilrdData: TTPILRDData?, adNetwork: String?): JSONObject {
        val impressionParams = JSONObject()
        try {
            // With no ILRD data, "value" and "currency" hold the string "NA" rather than a number.
            impressionParams.put("value", ilrdData?.getRevenue() ?: "NA")
            impressionParams.put("currency", ilrdData?.getCurrency() ?: "NA" )
            impressionParams.put("ad_format", firebaseImpressionAdType())
            impressionParams.put("ad_platform", mAdManager.getAdPlatform())
            // A null network falls back to the ads manager's default network name.
            impressionParams.put("ad_source", adNetwork ?: mAdManager.getDefaultNetworkName())
            impressionParams.put("ad_unit_name", "NA")
        } catch (e: JSONException) {
            Log.e(TAG, "createFirebaseAdImpressionEvent: can't create event params")
            e.printStackTrace()
        }
        return impressionParams
    }


    /**
     * The casing differs from firebaseImpressionAdType for the first three types. Any type not
     * listed maps to "none".
     */
    private fun appsFlyerAdType(): String {
        if (mAdType == TTPAdType.BANNERS) {
            return "banners"
        } else if (mAdType == TTPAdType.INTERSTITIALS) {
            return "interstitial"
        } else if (mAdType == TTPAdType.REWARDED_ADS) {
            return "rv"
        } else if (mAdType == TTPAdType.REWARDED_INTERSTITIAL) {
            return "rewardedinter"
        } else if (mAdType == TTPAdType.APP_OPEN) {
            return "appopen"
        }
        return "none"
    }

    private fun firebaseImpressionAdType(): String {
        if (mAdType == TTPAdType.BANNERS) {
            return "Banner"
        } else if (mAdType == TTPAdType.INTERSTITIALS) {
            return "Interstitial"
        } else if (mAdType == TTPAdType.REWARDED_ADS) {
            return "RewardedVideo"
        }else if (mAdType == TTPAdType.REWARDED_INTERSTITIAL) {
            return "rewardedinter"
        }else if (mAdType == TTPAdType.APP_OPEN) {
            return "appopen"
        }
        return "none"
    }

    fun createILRDParametersForUnity(ttpilrdData: TTPILRDData, adNetwork: String?): JSONObject {
        val unityILRDParams = JSONObject()
        try {
            unityILRDParams.put("network", adNetwork ?: mAdManager.getDefaultNetworkName())
            // Revenue is sent as a Double.
            unityILRDParams.put("revenue", ttpilrdData.getRevenue().toDouble())
            unityILRDParams.put("currency", ttpilrdData.getCurrency())
            unityILRDParams.put("precision", ttpilrdData.getPrecision())
        } catch (e: JSONException) {
            Log.e(TAG, "failed to create ILRD params. exception - $e")
            e.printStackTrace()
        }
        return unityILRDParams
    }

    /**
     * Only adShow parameters built after this call use the new location.
     */
    fun setLocation(location: String){
        mLocation = location
    }
}
