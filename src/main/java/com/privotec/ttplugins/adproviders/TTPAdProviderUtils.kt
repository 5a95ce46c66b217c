package com.privotec.ttplugins.adproviders

import android.util.Log

import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType

import org.json.JSONException
import org.json.JSONObject

object TTPAdProviderUtils {
    const val TAG = "TTPAdProvidersUtils"
    /**
     * Compares enum constants by identity. Any type not listed here maps to "NA".
     */
    fun adShowAdType(adType: TTPAdType): String {
        if (adType === TTPAdType.BANNERS) {
            return "BANNERS"
        } else if (adType === TTPAdType.INTERSTITIALS) {
            return "INTERSTITIAL"
        } else if (adType === TTPAdType.REWARDED_ADS) {
            return "REWARDED_VIDEO"
        } else if (adType === TTPAdType.REWARDED_INTERSTITIAL) {
            return "REWARDED_INTERSTITIAL"
        } else if (adType === TTPAdType.APP_OPEN) {
            return "APP_OPEN"
        }
        return "NA"
    }

    /**
     * A null ad, or a null field, is recorded as "NA".
     */
    fun createParamsForEvent(ad: TTPAd?): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("mediation_instance_id", ad?.adSourceInstanceId ?: "NA")
            jsonObject.put("mediation_group_name", ad?.mediationGroupName ?: "NA")
            jsonObject.put("mediation_ab_test", ad?.mediationAbTestName ?: "NA")
            jsonObject.put("mediation_ab_variant", ad?.abTestVariantName ?: "NA")

        } catch (e: JSONException) {
            Log.e(TAG, "failed to create createParamsForEventFromResponse. exception -$e")
            e.printStackTrace()
        }
        return jsonObject
    }

    fun getNormalizedRevenueValueFromMicros(micros: Long): Float {
        //google provides the revenue in micros
        val valueInDollars = micros / 1000000f;
        return getNormalizedRevenueValue(valueInDollars)
    }

    fun convertPrecisionType(precisionType: Int): String {
        // Values other than 1 to 3 map to "UNKNOWN".
        return when(precisionType) {
            1 -> "ESTIMATED"
            2 -> "PUBLISHER_PROVIDED"
            3 -> "PRECISE"
            else -> "UNKNOWN"
        }

    }

    fun getNormalizedRevenueValue(rawRevenue: Float): Float {
        var revenue = rawRevenue
        // Caps revenue at 0.5; zero and negative values pass through unchanged. Example: 0.7
        // becomes 0.5, and 0.2 stays 0.2.
        if (revenue > 0.5) {
            revenue = 0.5f
        }
        return revenue
    }


}
