package com.privotec.adsmanager

import android.os.Bundle
import android.util.Log
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.privotec.ttplugins.ttpcore.common.TTPConsentData

class TTPAdmobRequestHandler {
    companion object {
        private const val TAG = "TTPAdmobRequestHandler"
    }

    fun createAdRequestWithExtras(consentData: TTPConsentData): AdRequest {
        val builder: AdRequest.Builder = AdRequest.Builder()

        var extras: Bundle? = null
        // add request extra parameters
        val consentKey = if (consentData.isCcpaJurisdiction) "rdp" else "npa"

        if (!consentData.gotConsent()) {
            extras = Bundle()
            Log.v(TAG, "addExtrasToRequest $consentKey - 1")
            extras.putString(consentKey, "1")
        }

        // An extras bundle is attached only when consent is missing, so a consented request
        // carries no extras.
        if (extras != null) {
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return builder.build()
    }

}
