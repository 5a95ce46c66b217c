package com.privotec.ttplugins.tt_plugins_interstitials;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that passes one consent decision to each ad network SDK and logs one
 * "forwardConsentMode" analytics event per network.
 */
public class TTPForwardConsentInter {
    private static final String TAG = "TTPForwardConsentInter";
    private final static String AD_NETWORK_MINTEGRAL = "mintegral";
    private final static String AD_NETWORK_APPLOVIN = "applovin";
    private final static String AD_NETWORK_IRONSOURCE = "ironsource";
    private final static String AD_NETWORK_VUNGLE = "vungle";
    private final static String AD_NETWORK_UNITYADS = "unityads";
    private final static String AD_NETWORK_MOPUB = "mopub";
    private final static String AD_NETWORK_ADCOLONY = "adcolony";
    private final static String AD_NETWORK_ADMOB = "admob";

    /**
     * volatile is needed for the double-checked locking below, so no thread sees a partly built
     * instance.
     */
    private static volatile TTPForwardConsentInter instance = null;

    public static TTPForwardConsentInter sharedInstance(){
        if(instance == null){ // first check
            synchronized (TTPForwardConsentInter.class) {
                if (instance == null) // second check
                    instance = new TTPForwardConsentInter();
            }
        }

        return instance;
    }

    /**
     * -1 means setConsent has never run, so the first call always forwards. After that, 1 means
     * consent was granted and 0 means it was denied.
     */
    private int mConsentMode = -1;
    private boolean mUnderAge;
    private String mConsentString;
    private boolean mConsentRequired;
    private TTPForwardConsentInter(){}

    public void setConsent(Context context, boolean gotConsent, boolean isUnderAge, String consentString, boolean isConsentRequired, Analytics analytics)
    {
        // A call whose four values all match the last one returns early, and nothing is forwarded
        // or logged. TextUtils.equals treats two null strings as equal.
        if (mConsentMode != -1) {
            boolean previousConsent = (mConsentMode == 1);
            if (previousConsent == gotConsent && mUnderAge == isUnderAge
                    && TextUtils.equals(mConsentString, consentString) && mConsentRequired == isConsentRequired) {
                Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
                return;
            }
        }

        // State is saved before any SDK call. If one of those calls throws, a later call with the
        // same values is skipped as unchanged.
        mConsentMode = (gotConsent ? 1 : 0);
        mUnderAge = isUnderAge;
        mConsentString = consentString;
        mConsentRequired = isConsentRequired;

        // Only AppLovin receives isUnderAge through its SDK. The other networks get it only in the
        // analytics event.
        setConsentApplovin(context, gotConsent, isUnderAge, isConsentRequired, analytics);

        setConsentIronSource(gotConsent, isUnderAge, isConsentRequired, analytics);

        setConsentVungle(gotConsent, isUnderAge, consentString, isConsentRequired, analytics);

        setConsentUnityAds(context, gotConsent, isUnderAge, isConsentRequired, analytics);

        setConsentMopub(gotConsent, isUnderAge, isConsentRequired, analytics);

        setConsentMintegral(context, gotConsent, isUnderAge, isConsentRequired, analytics);

        // AdMob receives no SDK call here, only the analytics event. AdColony extras are added per
        // request in AddAdcolonyExtra.
        forwardConsentMode(analytics, AD_NETWORK_ADMOB, isUnderAge, gotConsent, isConsentRequired);
    }

    private void setConsentApplovin(Context context, boolean gotConsent, boolean isUnderAge, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentApplovin gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        AppLovinPrivacySettings.setHasUserConsent(gotConsent, context);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUnderAge, context);
        forwardConsentMode(analytics, AD_NETWORK_APPLOVIN, isUnderAge, gotConsent, isConsentRequired);
    }

    private void setConsentIronSource(boolean gotConsent, boolean isUnderAge, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        IronSource.setConsent(gotConsent);
        forwardConsentMode(analytics, AD_NETWORK_IRONSOURCE, isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * The consent string is passed as Vungle's consent message version. If it is null, "1.0" is
     * used instead.
     */
    private void setConsentVungle(boolean gotConsent, boolean isUnderAge, String consentString, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentVungle gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        // Pass a Consent status along with the consent message version.
        VungleConsent.updateConsentStatus(
                gotConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, consentString != null ? consentString : "1.0");
        forwardConsentMode(analytics, AD_NETWORK_VUNGLE, isUnderAge, gotConsent, isConsentRequired);
    }

    private void setConsentUnityAds(Context context, boolean gotConsent, boolean isUnderAge, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentUnityAds gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", gotConsent);
        // Values set on MetaData do not take effect until commit is called.
        gdprMetaData.commit();
        forwardConsentMode(analytics, AD_NETWORK_UNITYADS, isUnderAge, gotConsent, isConsentRequired);
    }

    private void setConsentMopub(boolean gotConsent, boolean isUnderAge, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentMopub gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        // If the manager is null, MoPub gets no consent, but the analytics event is still logged.
        if (manager != null) {
            if(gotConsent) {
                manager.grantConsent();
            } else {
                manager.revokeConsent();
            }
        }
        forwardConsentMode(analytics, AD_NETWORK_MOPUB, isUnderAge, gotConsent, isConsentRequired);
    }

    private void setConsentMintegral(Context context, boolean gotConsent, boolean isUnderAge, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "setConsentMintegral gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        // Mintegral takes an int, 1 for consent and 0 for none, under the "authority_all_info"
        // type.
        int consent = gotConsent ? 1 : 0;
        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(context, "authority_all_info", consent);
        forwardConsentMode(analytics, AD_NETWORK_MINTEGRAL, isUnderAge, gotConsent, isConsentRequired);
    }

    /**
     * Not called from setConsent, so it is not skipped when consent is unchanged. With a null
     * builder, nothing is set and no event is logged.
     */
    protected void AddAdcolonyExtra(AdRequest.Builder adRequestBuilder, boolean gotConsent, boolean isUnderAge, String consentString, boolean isConsentRequired, Analytics analytics) {
        Log.d(TAG, "AddAdcolonyExtra gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUnderAge ? "YES" : "NO"));
        if(adRequestBuilder != null) {
            if(consentString != null) {
                AdColonyBundleBuilder.setGdprConsentString(consentString);
            }
            AdColonyBundleBuilder.setGdprRequired(gotConsent);
            Bundle bundle = AdColonyBundleBuilder.build();
            adRequestBuilder.addNetworkExtrasBundle(AdColonyAdapter.class, bundle);
            forwardConsentMode(analytics, AD_NETWORK_ADCOLONY, isUnderAge, gotConsent, isConsentRequired);
        }
    }

    /**
     * When analytics is null, nothing is logged. requestPersonalizedAds holds the caller's
     * gotConsent value.
     */
    private void forwardConsentMode(Analytics analytics, String adNetwork, boolean isUnderAge, boolean requestPersonalizedAds, boolean isConsentRequired) {
        if(analytics != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("adNetwork", adNetwork);
                obj.put("isConsentRequired", isConsentRequired);
                obj.put("isUnderAge", isUnderAge);
                obj.put("requestPersonalizedAds", requestPersonalizedAds);
                analytics.logEvent(1L, "forwardConsentMode", obj, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
