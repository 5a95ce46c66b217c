package com.privotec.ttplugins.adproviders

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus

@Keep
object TTPAdProviders {
    enum class Source {
        Banners,
        Interstitial,
        RewardedVideo,
        RewardedInter,
        AppOpen
    }

    private const val TAG = "TTPAdProviders"

    enum class ConsentGiven {
        UNKNOWN,
        YES,
        NO
    }

    /**
     * Built from an empty map, so gotConsent is true until setConsent runs, and requests made
     * before then carry no privacy extras.
     */
    private var mConsentData = TTPConsentData(hashMapOf())
    private var mConsentMode = ConsentGiven.UNKNOWN
    /**
     * Consent mode last forwarded to Fyber. UNKNOWN makes the next endCallback forward consent.
     */
    private var mFyberConsentMode = ConsentGiven.UNKNOWN

    fun initAdmob(
        context: Context,
        source: Source,
        analyticsListener: TTPForwardConsentListener?,
        listener: TTPInitAdmobListener
    ) {
        Log.d(TAG, "initAdmob: source=$source")

        // Only the first caller's initCallback runs, so a later call's context is never used to
        // initialize. Every caller still gets endCallback.
        TTPAdProvidersInitializer.performOnce(object : TTPAdProvidersInitializer.Listener {
            override fun initCallback() {
                MobileAds.initialize(context) { status ->
                    val sb = StringBuilder()
                    Log.d(TAG, "initAdmob: AdMob initialization complete")
                    val statusMap: Map<String, AdapterStatus> = status.adapterStatusMap
                    for (adapterClass in statusMap.keys) {
                        val adapterStatus = statusMap[adapterClass] ?: continue
                        sb.append("Adapter:").append(adapterClass)
                            .append(", status: ").append(adapterStatus.description)
                            .append(" state: ").append(adapterStatus.initializationState.toString())
                            .append(" latency : ").append(adapterStatus.latency).append('\n')
                    }
                    Log.d(TAG, "initAdmob: AdMob initialization complete. Adapter Statuses: $sb")
                    // Releases the queued endCallbacks. Fyber consent and admobInitialized must
                    // wait until AdMob initialization completes.
                    TTPAdProvidersInitializer.onPerformEndCallback()
                }
            }

            override fun endCallback() {
                synchronized(TTPAdProviders) {
                    // Forward consent to Fyber only when it differs from what was last forwarded
                    if (consentChanged(mFyberConsentMode)) {
                        TTPForwardConsent.setConsentFyber(mConsentData, analyticsListener)
                    }
                    // If setConsent has not run yet, this copies UNKNOWN, so a later init forwards
                    // consent again.
                    mFyberConsentMode = mConsentMode
                }
                listener.admobInitialized()
            }
        })
    }

    fun setConsent(
        source: Source,
        context: Context,
        consentData: TTPConsentData,
        testDevices: List<String>,
        analyticsListener: TTPForwardConsentListener?
    ) {
        // Stored before the change check, because consentChanged compares the stored mode against
        // this new data.
        mConsentData = consentData
        Log.d(TAG, "setConsent = ${mConsentData.gotConsent}, $mConsentMode")
        // Applied on every call, even when consent is unchanged and the method returns early
        // below.
        setMobileAdsConfig(consentData.tagForChildDirectedTreatment, consentData.isUA, testDevices)

        synchronized(this) {
            if (!consentChanged(mConsentMode)) {
                Log.d(TAG, "setConsent No need to set consent - consent has not changed.")
                return
            }
            mConsentMode = if (consentData.gotConsent) ConsentGiven.YES else ConsentGiven.NO
        }
        if (consentData.isUA) {
            Log.v(TAG, "addExtrasToRequest tag_for_under_age_of_consent - YES")
        }
        Log.v(
            TAG, "addExtrasToRequest tagForChildDirectedTreatment "
                    + if (consentData.tagForChildDirectedTreatment) "YES" else "NO"
        )

        TTPForwardConsent.setConsent(source, context, consentData, analyticsListener)
    }

    /**
     * UNKNOWN always counts as changed. Otherwise it is true when the mode and gotConsent
     * disagree, e.g. YES with gotConsent false.
     */
    fun consentChanged(consentGiven: ConsentGiven): Boolean {
        return consentGiven == ConsentGiven.UNKNOWN
                || consentGiven == ConsentGiven.YES && !mConsentData.gotConsent
                || consentGiven == ConsentGiven.NO && mConsentData.gotConsent
    }

    fun setMobileAdsConfig(tagForChildDirectedTreatment: Boolean, isUA: Boolean, testDevices: List<String>) {
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(if (tagForChildDirectedTreatment) 1 else 0)
                .setTagForUnderAgeOfConsent(if (isUA) 1 else 0)
                .setTestDeviceIds(testDevices)
                .build()
        )
    }

    fun createAdRequestWithExtras(): AdRequest {
        val adRequestBuilder = AdRequest.Builder()
        // CCPA users get restricted data processing, others non-personalized ads
        val privacyKey = if (mConsentData.isCcpaJurisdiction) "rdp" else "npa"
        var extras: Bundle? = null

        // Extras are added only without consent. With consent, the request carries no AdMob
        // network extras.
        if (!mConsentData.gotConsent) {
            extras = Bundle()
            Log.v(TAG, "addExtrasToRequest $privacyKey - 1")
            extras.putString(privacyKey, "1")
        }

        if (extras != null) {
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return adRequestBuilder.build()
    }
}
