package com.privotec.adsmanager

import android.text.TextUtils
import android.util.Pair
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.common.TTPConsentData
import com.privotec.ttplugins.ttpcore.common.TTPUtils
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData

abstract class TTPAdmobBaseAd(serviceMap: TTPServiceManager.ServiceMap) : TTPAd {
    private var mResponseInfo: ResponseInfo? = null
    protected var mAppInfo: TTPAppInfo
    private var mPrivacySettings : PrivacySettings?
    protected var mRequestHandler: TTPAdmobRequestHandler
    var mAdNetwork : String

    init {
        mPrivacySettings = serviceMap.getService(PrivacySettings::class.java)
        mAppInfo = serviceMap.getService(TTPAppInfo::class.java)
        mAdNetwork = TTPAdsManagerImpl.DEFAULT_NETWORK
        mRequestHandler = TTPAdmobRequestHandler()
    }
    /**
     * Until response info is set, this and the extras getters below return "NA".
     */
    override fun getAdSourceInstanceId(): String {
        return mResponseInfo?.loadedAdapterResponseInfo?.adSourceInstanceId ?: "NA"
    }

    override fun getMediationAbTestName(): String {
        return mResponseInfo?.responseExtras?.getString("mediation_ab_test_name") ?: "NA"
    }

    override fun getMediationGroupName(): String {
        return mResponseInfo?.responseExtras?.getString("mediation_group_name") ?: "NA"
    }

    override fun getAbTestVariantName(): String {
        return mResponseInfo?.responseExtras?.getString("mediation_ab_test_variant") ?: "NA"
    }

    /**
     * Returns null, not an empty list, before any response; otherwise one pair of adapter class
     * name and latency in milliseconds per adapter response.
     */
    override fun getAdapterResponseInfo(): MutableList<Pair<String, Long>>? {
        return mResponseInfo?.let { responseInfo ->
            arrayListOf<Pair<String, Long>>().also { list ->
                responseInfo.adapterResponses.forEach { list.add(Pair(it.adapterClassName, it.latencyMillis)) }
            }
        }
    }

    /**
     * Sets both together so the network name and the response getters describe the same response;
     * passing null resets all of them to their defaults.
     */
    fun updateResponseInfoAndNetworkName(responseInfo: ResponseInfo?) {
        mResponseInfo = responseInfo
        mAdNetwork = extractAdNetwork(responseInfo)
    }

    private fun extractAdNetwork(responseInfo: ResponseInfo?): String {
        responseInfo?.let {
            val mediationAdapterClassName = responseInfo.mediationAdapterClassName;
            // A null or empty adapter class name cannot be mapped, so the default network is
            // reported.
            if (TextUtils.isEmpty(mediationAdapterClassName)) {
                return TTPAdsManagerImpl.DEFAULT_NETWORK;
            }

            return TTPUtils.convertAdMobMedName(mediationAdapterClassName, responseInfo.loadedAdapterResponseInfo?.adSourceName)
        }
        return TTPAdsManagerImpl.DEFAULT_NETWORK
    }

    fun createILRDData(adValue: AdValue) : TTPILRDData {
        return TTPILRDData(getNormalizedRevenueValueFromMicros(adValue.valueMicros), adValue.currencyCode, convertPrecisionType(adValue.precisionType));
    }
    private fun convertPrecisionType(precisionType: Int) : String {
        // Only codes 1 to 3 have names; any other code, including 0, reports "UNKNOWN".
        return when (precisionType) {
            1 -> "ESTIMATED"
            2 -> "PUBLISHER_PROVIDED"
            3 -> "PRECISE"
            else -> "UNKNOWN"
        }
    }
    private fun getNormalizedRevenueValueFromMicros(micros: Long) : Float {
        // Converts micros to currency units before the cap, e.g. 250000 micros gives 0.25 and
        // 1200000 gives 1.2, which is then capped to 0.5.
        return getNormalizedRevenueValue(micros / 1e6.toFloat())
    }
    private fun getNormalizedRevenueValue(rawRevenue: Float) : Float {
        // Revenue above 0.5 is clamped to 0.5; zero and negative values pass through unchanged.
        return if (rawRevenue > 0.5f) 0.5f else rawRevenue
    }

    val consentData : TTPConsentData get() {
        // Builds fresh consent data on each read; without privacy settings it gets an empty map.
        return TTPConsentData(mPrivacySettings?.privacyMap ?: HashMap())
    }

    override fun getAdNetwork(): String {
        return mAdNetwork
    }
}
