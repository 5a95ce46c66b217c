package com.privotec.ttplugins.adproviders

import android.util.Pair
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType
import org.json.JSONObject

/**
 * What an ad provider reports back: a request, whether an ad is ready, which adapters answered a
 * load, and free-form analytics.
 */
interface TTPAdProviderInternal {
    fun sendAdRequestEvent(adType: TTPAdType)
    fun logAnalytics(type: String, additionalInfo: JSONObject?)
    fun sendAdReadyEvent(isReady: Boolean, adNetwork: String, adType: TTPAdType, ad: TTPAd)
    fun sendAdLoadedInfo(adType: TTPAdType, adapterResponseInfoList: List<Pair<String, Long>>?)
}
