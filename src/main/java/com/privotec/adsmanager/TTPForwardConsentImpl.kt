package com.privotec.adsmanager

import android.content.Context
import android.util.Log

import com.applovin.sdk.AppLovinPrivacySettings
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.ads.mediation.inmobi.InMobiConsent
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPConsentData
import com.privotec.ttplugins.ttpcore.interfaces.Analytics
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPForwardConsent
import com.unity3d.ads.metadata.MetaData
import com.vungle.mediation.VungleConsent
import com.vungle.warren.Vungle

import org.json.JSONException
import org.json.JSONObject

/**
 * Sends one consent decision to every mediated ad SDK. A call takes either the CCPA path or the
 * GDPR path, never both.
 */
class TTPForwardConsentImpl constructor(serviceMap: TTPServiceManager.ServiceMap):
    TTPForwardConsent {
    private var mAnalytics: Analytics? = null

    companion object {
        private const val TAG = "TTPForwardConsent"
    }

    init {
        // This may be null. forwardConsentMode then sets up nothing to log, and SDK consent is
        // still applied.
        mAnalytics = serviceMap.getService(Analytics::class.java)
    }

    override fun setConsent(context: Context, consentData: TTPConsentData) {
        Log.d(TAG, "setConsent::")

        // In a CCPA jurisdiction the GDPR setters are skipped entirely, so isUA, isInEU and
        // version are ignored and no forwardConsentMode events are logged.
        if (consentData.isCcpaJurisdiction()) {
            setConsentCCPA(context, consentData.gotConsent())
        }
        else {
            setConsentGDPR(context, consentData.gotConsent(), consentData.isUA(), consentData.isInEU(), consentData.getVersion())
        }
    }

    private fun setConsentGDPR(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, version: String?) {
        Log.d(TAG, "setConsentGDPR:: ")
        setConsentApplovin(context, gotConsent, isUA, isInEU)
        setConsentIronSource(gotConsent, isUA, isInEU)
        setConsentVungle(gotConsent, isUA, version, isInEU)
        setConsentMintegral(context, gotConsent, isUA, isInEU)
        setConsentInMobi(gotConsent, isUA, isInEU)
        setConsentUnityAds(context, gotConsent, isUA, isInEU)
        setConsentDTExchange(gotConsent, version, isUA, isInEU)
        // AdMob gets no SDK call here, only the analytics event. A GDPR call therefore logs eight
        // events: seven from the setters and this one.
        forwardConsentMode("admob", gotConsent, isUA, isInEU)
    }

    private fun forwardConsentMode(
        provider: String,
        gotConsent: Boolean,
        isUA: Boolean,
        isInEU: Boolean
    ) {
        try {
            val data = JSONObject()
            data.put("adNetwork", provider)
            data.put("isConsentRequired", isInEU)
            data.put("isUnderAge", isUA)
            data.put("requestPersonalizedAds", gotConsent)
            // If building the JSON fails, the event is dropped and consent forwarding carries on.
            mAnalytics?.logEvent(1L, "forwardConsentMode", data, false, true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun setConsentCCPA(context: Context, gotConsent: Boolean) {
        Log.d(TAG, "setConsentCCPA:: ")
        setConsentAppLovinCCPA(context, gotConsent)
        setConsentFacebookCCPA(gotConsent)
        setConsentIronSourceCCPA(gotConsent)
        setConsentVungleCCPA(gotConsent)
        setConsentMintegralCCPA(gotConsent, context)
        setConsentUnityAdsCCPA(context, gotConsent)
        setConsentDTExchangeCCPA(gotConsent)
    }

    private fun setConsentApplovin(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean) {
        Log.d(TAG, "setConsentApplovin gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + (if (isUA) "YES" else "NO"))
        AppLovinPrivacySettings.setHasUserConsent(gotConsent, context)
        // AppLovin is the only SDK here that receives isUA. The other setters only log it.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUA, context)
        forwardConsentMode("applovin", gotConsent, isUA, isInEU)
    }

    private fun setConsentIronSource(gotConsent: Boolean, isUA: Boolean, isInEU: Boolean) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + (if (isUA) "YES" else "NO"))
        IronSource.setConsent(gotConsent)
        forwardConsentMode("ironsource", gotConsent, isUA, isInEU)
    }

    private fun setConsentVungle(gotConsent: Boolean, isUA: Boolean, version: String?, isInEU: Boolean) {
        Log.d(TAG, "setConsentVungle gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + (if (isUA) "YES" else "NO"))
        // A null version falls back to "1.0". setConsentDTExchange uses the same fallback.
        VungleConsent.updateConsentStatus(
            if (gotConsent) Vungle.Consent.OPTED_IN
            else Vungle.Consent.OPTED_OUT, version ?: "1.0")
        forwardConsentMode("vungle", gotConsent, isUA, isInEU)
    }

    private fun setConsentUnityAds(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean) {
        Log.d(TAG, "setConsentUnityAds gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + (if (isUA) "YES" else "NO"))
        val metaData = MetaData(context)
        // The CCPA path writes "privacy.consent" instead. Each call builds a fresh MetaData, so
        // only this key is committed.
        metaData["gdpr.consent"] = gotConsent
        metaData.commit()
        forwardConsentMode("unityads", gotConsent, isUA, isInEU)
    }

    private fun setConsentInMobi(gotConsent: Boolean, isUA: Boolean, isInEU: Boolean) {
        Log.d(TAG, "setConsentInMobi gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + (if (isUA) "YES" else "NO"))
        val consent = JSONObject()
        try {
            consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, gotConsent)
            // "gdpr" is always "1" here, whatever isInEU is. The consent flag alone carries the
            // user's choice.
            consent.put("gdpr", "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This still runs if a put failed, sending whatever the object holds by then.
        InMobiConsent.updateGDPRConsent(consent)
        forwardConsentMode("inmobi", gotConsent, isUA, isInEU)
    }

    private fun setConsentMintegral(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean) {
        Log.d(TAG, "setConsentMintegral gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + (if (isUA) "YES" else "NO"))
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(context, if (gotConsent) 1 else 0)
        forwardConsentMode("mintegral", gotConsent, isUA, isInEU)
    }

    private fun setConsentDTExchange(gotConsent: Boolean, gdprMessageVersion: String?, isUA: Boolean, isInEU: Boolean) {
        Log.d(TAG, "setConsentDTExchange gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + (if (isUA) "YES" else "NO") + " gdprMessageVersion " + gdprMessageVersion)
        InneractiveAdManager.setGdprConsent(gotConsent)
        // The consent string is set only when consent is given. A refusal does not clear a string
        // set by an earlier call.
        if (gotConsent) {
            InneractiveAdManager.setGdprConsentString(gdprMessageVersion ?: "1.0")
        }
        forwardConsentMode("dtexchange", gotConsent, isUA, isInEU)
    }

    private fun setConsentAppLovinCCPA(context: Context, gotConsent: Boolean) {
        Log.d(TAG, "setConsentAppLovinCCPA gotConsent " + if (gotConsent) "YES" else "NO")
        // Do-not-sell is the inverse of consent. IronSource and Mintegral below invert it the same
        // way.
        AppLovinPrivacySettings.setDoNotSell(!gotConsent, context)
    }

    private fun setConsentFacebookCCPA(gotConsent: Boolean) {
        Log.d(TAG, "setConsentFacebookCCPA gotConsent " + if (gotConsent) "YES" else "NO")

        // Consent passes an empty options array. Refusal passes "LDU" with the two extra
        // arguments.
        if (gotConsent) {
            AdSettings.setDataProcessingOptions(arrayOf())
        } else {
            val dataProcessingOptions = arrayOf("LDU")
            AdSettings.setDataProcessingOptions(dataProcessingOptions, 1, 1000)
        }
    }

    private fun setConsentIronSourceCCPA(gotConsent: Boolean) {
        Log.d(TAG, "setConsentIronSourceCCPA gotConsent " + if (gotConsent) "YES" else "NO")
        IronSource.setMetaData("do_not_sell", if (gotConsent) "NO" else "YES")
    }

    private fun setConsentVungleCCPA(gotConsent: Boolean) {
        Log.d(TAG, "setConsentVungleCCPA gotConsent " + if (gotConsent) "YES" else "NO")
        Vungle.updateCCPAStatus(if (gotConsent) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT)
    }

    private fun setConsentUnityAdsCCPA(context: Context, gotConsent: Boolean) {
        Log.d(TAG, "setConsentUnityAdsCCPA gotConsent " + if (gotConsent) "YES" else "NO")
        val metaData = MetaData(context)
        metaData["privacy.consent"] = gotConsent
        metaData.commit()
    }

    private fun setConsentMintegralCCPA(gotConsent: Boolean, context: Context) {
        Log.d(TAG, "setConsentMintegralCCPA gotConsent " + if (gotConsent) "YES" else "NO")
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(context, !gotConsent)
    }

    private fun setConsentDTExchangeCCPA(gotConsent: Boolean) {
        // The two strings differ only in their third character, which gotConsent selects.
        val ccpaString = if (gotConsent) "1YNN" else "1YYN"
        Log.d(TAG, "setConsentDTExchangeCCPA gotConsent " + (if (gotConsent) "YES" else "NO") + " ccpaString " + ccpaString)
        InneractiveAdManager.setUSPrivacyString(ccpaString)
    }
}
