package com.privotec.ttplugins.tt_plugins_rewardedads;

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

public class TTPForwardConsentRV {
    private static final String TAG = TTPForwardConsentRV.class.getSimpleName();
    /**
     * Volatile so that a thread reading instance outside the lock never sees a partly built object
     * under double-checked locking.
     */
    private static volatile TTPForwardConsentRV instance;

    // -1 = never set, 0 = no consent, 1 = consent
    private int mConsentMode = -1;
    private boolean mUnderAge;
    private String mConsentString;
    private boolean mConsentRequired;

    public static TTPForwardConsentRV sharedInstance() {
        if (instance == null) {
            synchronized (TTPForwardConsentRV.class) {
                if (instance == null) {
                    instance = new TTPForwardConsentRV();
                }
            }
        }

        return instance;
    }

    private TTPForwardConsentRV() {}

    protected void setConsent(Context context, boolean gotConsent, boolean isUA, String consentString, boolean isConsentRequired, Analytics eventsLogger) {
        // mConsentMode starts at -1, so the first call never takes the early return and always
        // forwards to every network.
        boolean didConsentPreviousSet = mConsentMode != -1;
        boolean previousMode = mConsentMode == 1;
        // Returns early only when all four stored values match the new ones. A change in any one
        // of them, even only the consent string, forwards again to every network.
        if (didConsentPreviousSet && previousMode == gotConsent && mUnderAge == isUA
                && TextUtils.equals(mConsentString, consentString) && mConsentRequired == isConsentRequired) {
            Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
            return;
        }

        // The new values are stored before any network is called, so the next call compares
        // against them.
        mConsentMode = gotConsent ? 1 : 0;
        mUnderAge = isUA;
        mConsentString = consentString;
        mConsentRequired = isConsentRequired;

        setConsentApplovin(context, gotConsent, isUA, isConsentRequired, eventsLogger);
        setConsentIronSource(gotConsent, isUA, isConsentRequired, eventsLogger);
        setConsentVungle(gotConsent, isUA, consentString, isConsentRequired, eventsLogger);
        setConsentUnityAds(context, gotConsent, isUA, isConsentRequired, eventsLogger);
        setConsentMopub(gotConsent, isUA, isConsentRequired, eventsLogger);
        setConsentMintegral(context, gotConsent, isUA, isConsentRequired, eventsLogger);
        // AdMob gets only the analytics event here. Its consent travels per request through
        // AddAdcolonyExtra.
        forwardConsentMode(eventsLogger, "admob", isUA, gotConsent, isConsentRequired);
    }

    private void setConsentApplovin(Context context, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics eventsLogger) {
        Log.d(TAG, "setConsentApplovin gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        AppLovinPrivacySettings.setHasUserConsent(gotConsent, context);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUA, context);
        forwardConsentMode(eventsLogger, "applovin", isUA, gotConsent, isConsentRequired);
    }

    private void setConsentIronSource(boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics eventsLogger) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        IronSource.setConsent(gotConsent);
        forwardConsentMode(eventsLogger, "ironsource", isUA, gotConsent, isConsentRequired);
    }

    private void setConsentVungle(boolean gotConsent, boolean isUA, String consentString, boolean isConsentRequired, Analytics eventsLogger) {
        Log.d(TAG, "setConsentVungle gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        VungleConsent.updateConsentStatus(
                gotConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT,
                consentString == null ? "1.0" : consentString);
        forwardConsentMode(eventsLogger, "vungle", isUA, gotConsent, isConsentRequired);
    }

    private void setConsentUnityAds(Context context, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics eventsLogger) {
        Log.d(TAG, "setConsentUnityAds gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", gotConsent);
        // Values put on MetaData reach Unity Ads only after commit.
        gdprMetaData.commit();
        forwardConsentMode(eventsLogger, "unityads", isUA, gotConsent, isConsentRequired);
    }

    private void setConsentMopub(boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics eventsLogger) {
        Log.d(TAG, "setConsentMopub gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        PersonalInfoManager mopubPersonalInfoManager = MoPub.getPersonalInformationManager();
        // The MoPub manager can be null. Then no consent is passed to MoPub, but the event below
        // is still logged.
        if (mopubPersonalInfoManager != null) {
            if (gotConsent) {
                mopubPersonalInfoManager.grantConsent();
            } else {
                mopubPersonalInfoManager.revokeConsent();
            }
        }

        forwardConsentMode(eventsLogger, "mopub", isUA, gotConsent, isConsentRequired);
    }

    private void setConsentMintegral(Context context, boolean gotConsent, boolean isUA, boolean isConsentRequired, Analytics eventsLogger) {
        Log.d(TAG, "setConsentMintegral gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(context, "authority_all_info", gotConsent ? 1 : 0);
        forwardConsentMode(eventsLogger, "mintegral", isUA, gotConsent, isConsentRequired);
    }

    /**
     * This does not use the stored state or the unchanged-consent check, so it runs in full on
     * every call.
     */
    protected void AddAdcolonyExtra(AdRequest.Builder builder, boolean gotConsent, boolean isUA, String consentString, boolean isConsentRequired, Analytics eventsLogger) {
        Log.d(TAG, "AddAdcolonyExtra gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        // With a null builder this returns after the log line, so no analytics event is sent.
        if (builder == null) {
            return;
        }
        
        // A null consent string is skipped rather than passed on.
        if (consentString != null) {
            AdColonyBundleBuilder.setGdprConsentString(consentString);
        }

        AdColonyBundleBuilder.setGdprRequired(gotConsent);

        Bundle bundle = AdColonyBundleBuilder.build();
        builder.addNetworkExtrasBundle(AdColonyAdapter.class, bundle);
        forwardConsentMode(eventsLogger, "adcolony", isUA, gotConsent, isConsentRequired);
    }

    private void forwardConsentMode(Analytics eventsLogger, String adNetwork, boolean isUA, boolean gotConsent, boolean isConsentRequired) {
        // A null logger turns every forward into a no-op, and network consent is still set.
        if (eventsLogger != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("adNetwork", adNetwork);
                obj.put("isConsentRequired", isConsentRequired);
                obj.put("isUnderAge", isUA);
                obj.put("requestPersonalizedAds", gotConsent);
                eventsLogger.logEvent(1L, "forwardConsentMode", obj, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
