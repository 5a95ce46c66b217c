package com.privotec.ttplugins.adproviders

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.applovin.sdk.AppLovinPrivacySettings
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.ads.mediation.inmobi.InMobiConsent
import com.ironsource.mediationsdk.IronSource
import com.mbrg.adapter.custom.common.MBridgePrivacySettings
import com.unity3d.ads.metadata.MetaData
import com.vungle.mediation.VungleConsent
import com.vungle.warren.Vungle
import com.vungle.warren.Vungle.Consent

import org.json.JSONException
import org.json.JSONObject

@Keep
object TTPForwardConsent {

    /**
     * These flags are set once, when the object is first used, and stay fixed for the life of the
     * process.
     */
    private val TAG = TTPForwardConsent::class.java.simpleName
    private var bannersExists: Boolean = false
    private var interExists: Boolean = false
    private var rvExists: Boolean = false

    /**
     * Each format module is optional. A format whose implementation class can't be loaded leaves
     * its flag false, and its ad SDKs are then never touched.
     */
    init {
        bannersExists = checkIfServiceExists("com.privotec.ttplugins.tt_plugins_banners.TTPBanners")
        interExists = checkIfServiceExists("com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialImpl")
        rvExists =
            checkIfServiceExists("com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedAdsServiceImpl")
        Log.d(TAG, "init::bannersExists=$bannersExists interExists=$interExists rvExists=$rvExists")
    }

    private fun checkIfServiceExists(className: String): Boolean {
        return try {
            // Class.forName also initializes the class, so any static setup in the probed class
            // runs here.
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    internal fun setConsent(source:TTPAdProviders.Source, context: Context, consentData: TTPConsentData, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsent::source=${source}")
        // The CCPA branch takes priority. In that branch isUA, isInEU and version are ignored, and
        // no analytics events are sent.
        if (consentData.isCcpaJurisdiction) {
            setConsentCCPA(context, consentData.gotConsent)
        } else {
            setConsentGDPR(
                context,
                consentData.gotConsent,
                consentData.isUA,
                consentData.isInEU,
                consentData.version,
                analyticsListener
            )
        }
    }

    private fun setConsentGDPR(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, version: String?, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentGDPR:: ")
        // AppLovin, IronSource, Vungle and Mintegral get consent if any ad format is present.
        // InMobi is limited to banners or interstitials. Unity Ads is limited to interstitials or
        // rewarded ads.
        if (bannersExists || interExists ||rvExists) {
            setConsentApplovin(context, gotConsent, isUA, isInEU, analyticsListener)
            setConsentIronSource(gotConsent, isUA, isInEU, analyticsListener)
            setConsentVungle(gotConsent, isUA, version, isInEU, analyticsListener)
            setConsentMintegral(context, gotConsent, isUA, isInEU, analyticsListener)
        }
        if (bannersExists || interExists) {
            setConsentInMobi(gotConsent, isUA, isInEU, analyticsListener)
        }
        if (interExists || rvExists) {
            setConsentUnityAds(context, gotConsent, isUA, isInEU, analyticsListener)
        }
        // AdMob is reported even when no format module exists, and nothing here sends consent to
        // an AdMob SDK.
        analyticsListener?.forwardConsentMode("admob", gotConsent, isUA, isInEU)
    }

    private fun setConsentCCPA(context: Context, gotConsent: Boolean) {
        Log.d(TAG, "setConsentCCPA:: ")
        if (bannersExists || interExists ||rvExists) {
            setConsentFacebookCCPA(gotConsent)
            setConsentIronSourceCCPA(gotConsent)
            setConsentVungleCCPA(gotConsent)
            setConsentMintegralCCPA(gotConsent, context)
        }
        if (interExists || rvExists) {
            setConsentUnityAdsCCPA(context, gotConsent)
        }
    }

    private fun setConsentApplovin(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentApplovin gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + if (isUA) "YES" else "NO")
        AppLovinPrivacySettings.setHasUserConsent(gotConsent, context)
        // isUA is sent to AppLovin as its age-restricted flag.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUA, context)
        analyticsListener?.forwardConsentMode("applovin", gotConsent, isUA, isInEU)
    }

    private fun setConsentIronSource(gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + if (isUA) "YES" else "NO")
        // isUA is not sent to IronSource. It only reaches analytics.
        IronSource.setConsent(gotConsent)
        analyticsListener?.forwardConsentMode("ironsource", gotConsent, isUA, isInEU)
    }

    private fun setConsentVungle(gotConsent: Boolean, isUA: Boolean, publisherVersion: String?, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentVungle gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + if (isUA) "YES" else "NO")
        val optin = if (gotConsent) Consent.OPTED_IN else Consent.OPTED_OUT
        // A null version is sent to Vungle as "1.0".
        val version = publisherVersion ?: "1.0"
        VungleConsent.updateConsentStatus(optin, version)
        analyticsListener?.forwardConsentMode("vungle", gotConsent, isUA, isInEU)
    }

    private fun setConsentUnityAds(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentUnityAds gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + if (isUA) "YES" else "NO")
        val metaData = MetaData(context)
        metaData["gdpr.consent"] = gotConsent
        // The values set on MetaData are not applied until commit is called.
        metaData.commit()
        analyticsListener?.forwardConsentMode("unityads", gotConsent, isUA, isInEU)
    }

    private fun setConsentInMobi(gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentInMobi gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + if (isUA) "YES" else "NO")
        val consent = JSONObject()
        try {
            consent.put("gdpr_consent_available", gotConsent)
            // "gdpr" is always sent as the string "1" on this path. If a put throws, the partly
            // built object is still sent.
            consent.put("gdpr", "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        InMobiConsent.updateGDPRConsent(consent)
        analyticsListener?.forwardConsentMode("inmobi", gotConsent, isUA, isInEU)
    }

    /**
     * Unlike the other providers, this method is public and does not check which format modules
     * exist. Its CCPA path sends no analytics event.
     */
    fun setConsentFyber(consentData: TTPConsentData, analyticsListener: TTPForwardConsentListener?) {
        if (consentData.isCcpaJurisdiction) {
            Log.d(TAG, "setConsentFyberCCPA gotConsent " + if (consentData.gotConsent) "YES" else "NO")
            // Consent selects "1YNN" and refusal selects "1YYN".
            InneractiveAdManager.setUSPrivacyString(if (consentData.gotConsent) "1YNN" else "1YYN")
        } else {
            Log.d(TAG, "setConsentFyber gotConsent " + (if (consentData.gotConsent) "YES" else "NO") + " isUA " + if (consentData.isUA) "YES" else "NO")
            InneractiveAdManager.setGdprConsent(consentData.gotConsent)
            analyticsListener?.forwardConsentMode("fyber", consentData.gotConsent, consentData.isUA, consentData.isInEU)
        }
    }

    private fun setConsentMintegral(context: Context, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean, analyticsListener: TTPForwardConsentListener?) {
        Log.d(TAG, "setConsentMintegral gotConsent " + (if (gotConsent) "YES" else "NO") + " isUA " + if (isUA) "YES" else "NO")
        MBridgePrivacySettings.setHasUserConsent(gotConsent, context)
        analyticsListener?.forwardConsentMode("mintegral", gotConsent, isUA, isInEU)
    }

    ///CCPA///
    private fun setConsentFacebookCCPA(hasUserConsent: Boolean) {
        Log.d(TAG, "setConsentFacebookCCPA gotConsent " + if (hasUserConsent) "YES" else "NO")
        if (hasUserConsent) {
            // An empty options array clears the data processing options. Refusal sets "LDU" with
            // the numeric location codes below.
            AdSettings.setDataProcessingOptions(arrayOfNulls<String>(0))
        } else {
            AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
        }
    }

    private fun setConsentIronSourceCCPA(hasUserConsent: Boolean) {
        Log.d(TAG, "setConsentIronSourceCCPA gotConsent " + if (hasUserConsent) "YES" else "NO")
        // The flag is inverted here: having consent means "do_not_sell" is "NO".
        IronSource.setMetaData("do_not_sell", if (hasUserConsent) "NO" else "YES")
    }

    private fun setConsentVungleCCPA(hasUserConsent: Boolean) {
        Log.d(TAG, "setConsentVungleCCPA gotConsent " + if (hasUserConsent) "YES" else "NO")
        val optin = if (hasUserConsent) Consent.OPTED_IN else Consent.OPTED_OUT
        Vungle.updateCCPAStatus(optin)
    }

    private fun setConsentUnityAdsCCPA(context: Context, hasUserConsent: Boolean) {
        Log.d(TAG, "setConsentUnityAdsCCPA gotConsent " + if (hasUserConsent) "YES" else "NO")
        val metaData = MetaData(context)
        // CCPA uses the "privacy.consent" key, while GDPR uses "gdpr.consent".
        metaData["privacy.consent"] = hasUserConsent
        metaData.commit()
    }

    private fun setConsentMintegralCCPA(hasUserConsent: Boolean, context: Context) {
        Log.d(TAG, "setConsentMintegralCCPA gotConsent " + if (hasUserConsent) "YES" else "NO")
        // CCPA uses the same Mintegral call as GDPR.
        MBridgePrivacySettings.setHasUserConsent(hasUserConsent, context)
    }
}
