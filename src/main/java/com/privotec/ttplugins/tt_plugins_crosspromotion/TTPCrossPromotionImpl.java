package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.privotec.ttplugins.tt_plugins_crosspromotion.android.TTPNativeCrossPromotionDelegate;
import com.privotec.ttplugins.tt_plugins_crosspromotion.unity.TTPUnityCrossPromotionDelegate;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPForwardConsentInter;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.TTPSessionMgr;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPBreadCrumbs;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPConnectivityManager;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.enums.TTPsourceType;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.Billing;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;
import com.privotec.ttplugins.ttpcore.interfaces.PopupMgr;
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier;
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings;
import com.privotec.ttplugins.ttpcore.interfaces.RemoteConfig;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPService;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cross-promotion interstitials through Chartboost. The status moves from NotCached to Caching to
 * Cached to Showing and back to NotCached on dismiss or failure. Caching is gated by
 * initialization, consent, connectivity, foreground state, No Ads, remote config and the enabled
 * flag.
 */
public class TTPCrossPromotionImpl extends ChartboostDelegate implements CrossPromotion, PrivacySettings.Listener, TTPService, TTPNoAdsItemPurchased, RemoteConfig.Listener {


    private static final String TAG = TTPCrossPromotionImpl.class.getSimpleName();
    private static final String CROSS_PROMOTION_CONFIG_NAME = "crossPromotion";


    private TTPAppInfo mAppInfo;
    boolean mEnabled;
    private Analytics mAnalytics;

    private CrossPromotionStatus mStatus;
    private boolean mConnected;
    private boolean mNoAdsPurchased;
    private boolean mApplicationInBG;
    private Activity mActivity;
    private PrivacySettings mPrivacySettings;
    private TTPSessionMgr mSessionMgr;
    private PopupMgr mPopupMgr;
    private PopupNotifier mPopupNotifier;
    private Timer mTimer;
    boolean mWaitForRemote;
    private String mLocation;
    private List<TTPCrossPromotionDelegate> mListeners;
    private boolean mProcessClick;
    private boolean isChartboostInitialized = false;

    private static final long CROSS_PROMOTION_CACHING_DELAY = 30000L;
    private static final String CROSS_PROMOTION_CHARTBOOST_LOCATION = "sessionStart";
    static final String CROSS_PROMOTION_CHARTBOOST_APP_ID = "chartboostId";
    static final String CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE = "chartboostSignature";

    String chartboostAppId;
    String chartboostAppSignature;


    /**
     * Remote keys this service listens for: both Chartboost credentials and the ads kill switch.
     */
    private static final String[] mRemoteParameters = new String[] {CROSS_PROMOTION_CHARTBOOST_APP_ID, CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, "disableAds"};
    private static final Set<String> mRemoteParametersSet = new HashSet<>(Arrays.asList(mRemoteParameters));


    public TTPCrossPromotionImpl() {
    }

    /** @noinspection unused*/
    public TTPCrossPromotionImpl(TTPServiceManager.ServiceMap services, JSONObject params) {
        Log.d(TAG, "CrossPromotion start.");

        mEnabled = true;

        mPopupNotifier = services.getService(PopupNotifier.class);
        mSessionMgr = services.getService(TTPSessionMgr.class);
        mAppInfo = services.getService(TTPAppInfo.class);
        mActivity = mAppInfo.getActivity();

        // Read config
        TTPConfiguration config = services.getService(TTPConfiguration.class);
        JSONObject configuration = config.getConfiguration(CROSS_PROMOTION_CONFIG_NAME);
        // optString with a null fallback leaves the key null when it is absent from the config.
        chartboostAppId = configuration.optString(CROSS_PROMOTION_CHARTBOOST_APP_ID, null);
        chartboostAppSignature = configuration.optString(CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, null);

        mStatus = CrossPromotionStatus.NotCached;

        TTPAppLifeCycleMgr appLifeCycleMgr = services.getService(TTPAppLifeCycleMgr.class);
        appLifeCycleMgr.register(new AppLifeCycleOptionalListener() {
            @Override
            public void onResume(TTPSessionMgr.SessionState sessionState) {
                super.onResume(sessionState);

                Log.d(TAG, "onResume: isChartboostInitialized=" + isChartboostInitialized);
                mApplicationInBG = false;

                if (isChartboostInitialized) {
                    handleCaching();
                }
            }

            @Override
            public void onPaused() {
                super.onPaused();
                // Cancelling here stops a pending retry from caching while in the background.
                mApplicationInBG = true;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.d(TAG, "onStart");
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
            }

            @Override
            public boolean onBackPressed() {
                // While Chartboost is initialized and handles the back press itself, false is
                // returned instead of the default result.
                if (isChartboostInitialized) {
                    if (Chartboost.onBackPressed())
                        return false;
                }

                return super.onBackPressed();
            }
        });

        mAnalytics = services.getService(Analytics.class);
        mPrivacySettings = services.getService(PrivacySettings.class);

        RemoteConfig remoteConfig = services.getService(RemoteConfig.class);
        if ((remoteConfig != null) && (remoteConfig.isEnabled())) {
            mWaitForRemote = true;
            remoteConfig.addListener(this, mRemoteParametersSet);
        }


        // When remote config is enabled, initialization waits for onRemoteConfigReady, which may
        // replace the keys or disable the service.
        if (!mWaitForRemote) { // if we have remote configuration, wait for remote before initializing
            initChartboost();
        }


        if (mPrivacySettings != null)
            mPrivacySettings.addListener(this);

        //
        //  check if the state of 'No Ads' was changed
        //
        Billing billing = services.getService(Billing.class);
        // Without a Billing service, No Ads counts as not purchased.
        if (billing != null) {
            billing.registerNoAdsItemPurchasedListener(this);
            mNoAdsPurchased = billing.isNoAdsItemPurchased();
        }
        else
            mNoAdsPurchased = false;

        mPopupMgr = services.getService(PopupMgr.class);

        mListeners = new ArrayList<>();

        // With a Unity messenger, events go to Unity. Otherwise they go to the native delegate.
        TTPUnityMessenger unityMessenger = services.getService(TTPUnityMessenger.class);
        if (unityMessenger != null)
            mListeners.add(new TTPUnityCrossPromotionDelegate(unityMessenger));
        else
            mListeners.add(new TTPNativeCrossPromotionDelegate(mActivity));

        // Internal listener that reports to the popup manager and pauses the app while an ad is
        // shown, then resumes it on close.
        mListeners.add(new TTPCrossPromotionDelegate() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onFailedLoading(String errorMessage) {

            }

            @Override
            public void onShown() {
                if (mPopupMgr != null)
                    mPopupMgr.onShow(TTPsourceType.TTP_INTERSTITIAL, mLocation, "admob-unknown");

                if (mPopupNotifier != null) {
                    mPopupNotifier.requestPopupAction(PopupNotifier.Action.PAUSE, TTPCrossPromotionImpl.this.getClass().getSimpleName());
                }
            }

            @Override
            public void onShowFailed(String errorMessage) {
                if (mPopupMgr != null)
                    mPopupMgr.onShowFailed(TTPsourceType.TTP_INTERSTITIAL);
            }

            @Override
            public void onClosed() {
                if (mPopupMgr != null)
                    mPopupMgr.onClose(TTPsourceType.TTP_INTERSTITIAL);

                if (mPopupNotifier != null)
                    mPopupNotifier.requestPopupAction(PopupNotifier.Action.RESUME, TTPCrossPromotionImpl.this.getClass().getSimpleName());
            }

            @Override
            public void onClicked() {

            }

        });

        mApplicationInBG = false;

        mProcessClick = true;

        TTPConnectivityManager connectivityMgr = services.getService(TTPConnectivityManager.class);
        connectivityMgr.addListener(new TTPConnectivityManager.Listener() {
            @Override
            public void onConnectivityChanged(boolean isConnected) {
                // mConnected starts false, so no ad is cached until a connectivity callback
                // reports true.
                mConnected = isConnected;

                Log.d(TAG, "onConnectivityChanged:: connected - " + isConnected);

                handleCaching();
            }
        });
    }

    protected void initChartboost() {
        Log.d(TAG, "initChartboost: appId=" + chartboostAppId + " appSignature=" + chartboostAppSignature);

        if (!TextUtils.isEmpty(chartboostAppId) && !TextUtils.isEmpty(chartboostAppSignature)) {
            Chartboost.setDelegate(this);

            // Consent is forwarded before startWithAppId, so the consent state is in place when
            // the SDK starts.
            setConsent();

            Chartboost.startWithAppId(mActivity, chartboostAppId, chartboostAppSignature);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        } else {
            Log.d(TAG, "initChartboost: not initialized: key is empty");
        }
    }

    private void setConsent() {
        Log.d(TAG, "setConsent: ");

        // no consent given yet, wait for consent to be set
        if (mPrivacySettings != null && mPrivacySettings.getConsent() == ConsentType.UNKNOWN) {
            Log.d(TAG, "setConsent - no consent yet.");
            return;
        }

        // CCPA jurisdiction, no need to set consent
        if (mPrivacySettings != null && mPrivacySettings.isCcpaJurisdiction()) {
            Log.d(TAG, "setConsent: ccpa jurisdiction, not needed to set consent");
            return;
        }

        // UA marks an age-restricted user. Without privacy settings, or with NE or PA consent, ads
        // are requested as non-behavioral. The fifth argument is true only when privacy settings
        // exist and consent is not NE.
        boolean ageRestrictedUser = mPrivacySettings != null && mPrivacySettings.getConsent() == ConsentType.UA;
        boolean nonBehavioral = mPrivacySettings == null || mPrivacySettings.getConsent() == ConsentType.NE || mPrivacySettings.getConsent() == ConsentType.PA;

        String consentVersion = mPrivacySettings != null ? mPrivacySettings.getVersion() : null;

        TTPForwardConsentInter.sharedInstance().setConsent(mAppInfo.getActivity(), nonBehavioral, ageRestrictedUser, consentVersion, (mPrivacySettings != null && mPrivacySettings.getConsent() != ConsentType.NE), mAnalytics);
    }

    private void initChartboostLifecycle() {
        Log.d(TAG, "initChartboostLifecycle: ");

        // The flag must be set before handleCaching, which returns early while it is false.
        isChartboostInitialized = true;

        handleCaching();
    }

    private void cacheAd() {
        Log.d(TAG, "cacheAd: ");
        mStatus = CrossPromotionStatus.Caching;
        // Status is set to Caching before the key check, so without keys it stays Caching. Later
        // handleCaching calls then do nothing until a callback resets the status to NotCached.
        if (!TextUtils.isEmpty(chartboostAppId) && !TextUtils.isEmpty(chartboostAppSignature)) {
            if (!Chartboost.hasInterstitial(CROSS_PROMOTION_CHARTBOOST_LOCATION)) {
                Log.d(TAG, "cacheAd: caching...");
                Chartboost.cacheInterstitial(CROSS_PROMOTION_CHARTBOOST_LOCATION);
                // Automatic caching is switched off, so a new ad is only requested through
                // handleCaching, for example after dismissal.
                Chartboost.setAutoCacheAds(false);
                logAnalytics("Cross Promotion Ad Request");
            } else {
                Log.d(TAG, "cacheAd: chartboost already has cached");
                mStatus = CrossPromotionStatus.Cached;
            }
        } else {
            Log.d(TAG, "cacheAd: Missing chartboost appId or signature - ad will not load");
        }
    }

    @Override
    public boolean show(String location) {
        Log.d(TAG, "show: " + location);
        TTPBreadCrumbs.writeBreadCrumb("TTPCrossPromotionImpl::show location:" + location);

        mLocation = location;

        if (isReady()) {
            if (mPopupMgr != null)
                mPopupMgr.onRequestShow(TTPsourceType.TTP_INTERSTITIAL);

            // isReady can be true while the SDK holds no interstitial. In that case the show is
            // reported as failed, the status drops back to NotCached and caching starts again.
            if (Chartboost.hasInterstitial(CROSS_PROMOTION_CHARTBOOST_LOCATION)) {
                logAnalytics("Cross Promotion Ad Impression");
                Chartboost.showInterstitial(CROSS_PROMOTION_CHARTBOOST_LOCATION);
            } else {
                Log.e(TAG, "show:: chartboost is not loaded yet");
                for (TTPCrossPromotionDelegate listener : mListeners)
                    listener.onShowFailed("isLoaded returned false");

                synchronized (this) {
                    mStatus = CrossPromotionStatus.NotCached;
                }
                handleCaching();
                return false;
            }

            synchronized (this) {
                mStatus = CrossPromotionStatus.Showing;
            }

            // After a successful show, listeners are told the cached ad is used up ("ad spent").
            // isReady stays false until a new ad is cached.
            for (TTPCrossPromotionDelegate listener : mListeners)
                listener.onFailedLoading("ad spent");

            return true;
        }

        Log.d(TAG, "show: chartboost is not ready");
        return false;
    }

    @Override
    public boolean isReady() {
        // Showable only when the popup manager allows it (or there is none), No Ads is not
        // purchased and an ad is cached.
        return ((mPopupMgr == null) || (mPopupMgr.shouldShow(TTPsourceType.TTP_INTERSTITIAL))) &&
                (!mNoAdsPurchased) &&
                (mStatus == CrossPromotionStatus.Cached);
    }


    private synchronized void handleCaching() {
        Log.d(TAG, "handleCaching: isChartboostInitialized=" + isChartboostInitialized);

        // Nothing is cached before didInitialize. Calls from connectivity, resume or consent
        // changes made earlier are dropped. initChartboostLifecycle runs caching once
        // initialization completes.
        if (!isChartboostInitialized) {
            Log.d(TAG, "handleCaching: chartboost not initialized");
            return;
        }

        CrossPromotionStatus status;
        synchronized (this) {
            status = mStatus;
        }

        Log.d(TAG, "handleCaching: status=" + status);

        // no consent given yet, wait for consent to be set
        if (mPrivacySettings != null && mPrivacySettings.getConsent() == ConsentType.UNKNOWN) {
            Log.d(TAG, "handleCaching - no consent yet, delaying caching.");
            return;
        }

        // Every condition must hold. Requiring NotCached means no request is made while one is in
        // flight (Caching), ready (Cached) or on screen (Showing).
        if ((!mNoAdsPurchased) && (!mApplicationInBG) && (mConnected)
                && (status == CrossPromotionStatus.NotCached) && (!mWaitForRemote)
                && (mEnabled)) {

            cacheAd();
        }
    }


    private void sendUiInteractionEvent(String UIAction){
        JSONObject data = new JSONObject();
        try {
            data.put("UIAction", UIAction);
            // A location that was never set is reported as "NA".
            data.put("UILocation", (mLocation == null) ? "NA" : mLocation); //Location string is here
            data.put("UIName", "chartboost");
            data.put("UIType", "Popup");
        }
        catch (JSONException jse) {
            jse.printStackTrace();
        }

        if (mAnalytics != null) {
            mAnalytics.logEvent(2L, "uiInteraction",
                    data, false, true);
        }
    }

    private void sendAdShowEvent() {
        JSONObject data = new JSONObject();
        try {
            data.put("adProvider", "Chartboost");
            data.put("adType", "INTERSTITIAL");
            data.put("adStatus","SHOWN");
            data.put("location", (mLocation == null) ? "NA" : mLocation);
            data.put("inHouse", 0);
            data.put("incentivizedAd", false);
            data.put("sessionIndex", mSessionMgr.getSessionNumber());
        }
        catch (JSONException jse) {
            jse.printStackTrace();
        }

        if (mAnalytics != null) {
            mAnalytics.logEvent(6L, "adShow",
                    data, false, true);
        }
    }



    @Override
    public void onConsentUpdate() {
        setConsent();
        handleCaching();
    }


    private void processClick() {
        // Only the first click per display is counted. didDisplayInterstitial re-arms the flag.
        if (mProcessClick) {
            mProcessClick = false;
            logAnalytics("Cross Promotion Ad Click");
            sendUiInteractionEvent("Location Manager Pop Ups - Click");

            for (TTPCrossPromotionDelegate listener : mListeners)
                listener.onClicked();
        }
    }

    @Override
    public String getServiceVersion() {
        return TTPUtils.parseServiceVersion("4.6.0.98.1");
    }

    @Override
    public void noAdsPurchased(boolean purchased) {
        mNoAdsPurchased = purchased;

        // Losing No Ads allows caching again. A purchase tells listeners loading is off. isReady
        // is blocked by mNoAdsPurchased in either case.
        if (!purchased)
            handleCaching();
        else {
            Log.v(TAG, "disabling due to noAds purchase");

            for (TTPCrossPromotionDelegate listener : mListeners)
                listener.onFailedLoading("No Ads purchased - disabling CrossPromotion service");
        }
    }


    private void logAnalytics(String event) {
        if ((mAnalytics != null) && (event != null)) {
            JSONObject data;
            try {
                // The request event is logged without data. The ready event carries adProvider,
                // and impression and click events add the location. Any other event string logs
                // nothing.
                if (event.equals("Cross Promotion Ad Request")){
                    mAnalytics.logEvent(1L, event, null, false, true);
                }

                data = new JSONObject();
                data.put("adProvider", "Chartboost");
                if (event.equals("Cross Promotion Ad Is Ready")){
                    mAnalytics.logEvent(1L, event, data, false, true);
                }

                if (event.equals("Cross Promotion Ad Impression") || event.equals("Cross Promotion Ad Click")) {
                    data.put("location", (mLocation == null) ? "NA" : mLocation);
                    mAnalytics.logEvent(1L, event, data, false, true);
                }
            }
            catch (JSONException jse) {
                jse.printStackTrace();
            }
        }
    }

    @Override
    public void onRemoteConfigReady(JSONObject configuration) {
        Log.d(TAG, "onRemoteConfigReady: " + configuration);

        if (configuration != null) {
            // The fallback is !mEnabled, so a missing "disableAds" key leaves mEnabled unchanged:
            // with mEnabled true, optBoolean returns false and mEnabled stays true. A present key
            // sets mEnabled to its negation.
            mEnabled = !configuration.optBoolean("disableAds", !mEnabled);

            String appId = configuration.optString(CROSS_PROMOTION_CHARTBOOST_APP_ID, null);
            String appSignature = configuration.optString(CROSS_PROMOTION_CHARTBOOST_APP_SIGNATURE, null);
            // If either key is present, both fields are replaced, so an absent one becomes null.
            // An empty id, an empty signature or the id "disable" turns the service off.
            if ((appId != null) || (appSignature != null)) {
                chartboostAppId = appId;
                chartboostAppSignature = appSignature;

                if ((TextUtils.isEmpty(appId)) ||
                        (TextUtils.isEmpty(chartboostAppSignature)) ||
                        (chartboostAppId.equals("disable")))
                    mEnabled = false;
            }

            if (!mEnabled)
                Log.v(TAG, "disabling due to remote configuration");
        }

        Log.v(TAG, "updateConfiguration:: appId=" + chartboostAppId + " appSignature=" + chartboostAppSignature);

        // Cleared whatever the configuration held, so caching is no longer blocked by the wait.
        // Chartboost starts only while still enabled.
        mWaitForRemote = false;

        if (mEnabled )
            initChartboost();
    }

    ///
    //  Chartboost delegate implementation
    ///

    @Override
    public void didCacheInterstitial(String location) {
        super.didCacheInterstitial(location);
        Log.d(TAG, "didCacheInterstitial: " + location);

        synchronized (this) {
            mStatus = CrossPromotionStatus.Cached;
        }

        // With No Ads purchased the status still becomes Cached, but no ready event or onLoaded is
        // sent. isReady stays false because of mNoAdsPurchased.
        if (!mNoAdsPurchased) {
            logAnalytics("Cross Promotion Ad Is Ready");

            for (TTPCrossPromotionDelegate listener : mListeners)
                listener.onLoaded();
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        super.didFailToLoadInterstitial(location, error);
        Log.d(TAG, "didFailToLoadInterstitial: " + parseChartboostError(error));

        synchronized (this) {
            mStatus = CrossPromotionStatus.NotCached;
        }

        for (TTPCrossPromotionDelegate listener : mListeners)
            listener.onFailedLoading(parseChartboostError(error));

        // caching failed, need to retry
        if (!mApplicationInBG && mTimer == null) {
            mTimer = new Timer();

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Clearing the field first lets a later load failure schedule a new retry.
                    mTimer = null;
                    handleCaching();
                }
            };
            mTimer.schedule(task, CROSS_PROMOTION_CACHING_DELAY);
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        super.didDisplayInterstitial(location);

        Log.d(TAG, "didDisplayInterstitial: ");

        mProcessClick = true;
        sendUiInteractionEvent("Location Manager Pop Ups - Impression");
        sendAdShowEvent();
        for (TTPCrossPromotionDelegate listener : mListeners)
            listener.onShown();
    }

    @Override
    public void didDismissInterstitial(String location) {
        super.didDismissInterstitial(location);
        Log.d(TAG, "didDismissInterstitial: ");
        // Status resets on dismiss so the delayed handleCaching can request the next ad.
        synchronized (this) {
            mStatus = CrossPromotionStatus.NotCached;
        }
        sendUiInteractionEvent("Location Manager Pop Ups - Close");

        for (TTPCrossPromotionDelegate listener : mListeners)
            listener.onClosed();


        // The one-second delayed re-cache runs on the Looper of the calling thread, which new
        // Handler() without arguments binds to.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleCaching();
            }
        }, 1000L);

    }

    @Override
    public void didCloseInterstitial(String location) {
        super.didCloseInterstitial(location);
        Log.d(TAG, "didCloseInterstitial: ");
    }

    @Override
    public void didClickInterstitial(String location) {
        super.didClickInterstitial(location);
        Log.d(TAG, "didClickInterstitial: ");
        processClick();
    }

    @Override
    public void didInitialize() {
        super.didInitialize();

        Log.d(TAG, "didInitialize");

        // Guarded so that a repeated didInitialize does not run the lifecycle setup twice.
        if (!isChartboostInitialized) {
            initChartboostLifecycle();
        }
    }

    /**
     * Maps SDK impression errors to text. An unlisted value yields "Unknown Error (NAME)" with the
     * enum name.
     */
    private String parseChartboostError(CBError.CBImpressionError error) {
        String errorDescription;
        if (error == CBError.CBImpressionError.ASSETS_DOWNLOAD_FAILURE)
            errorDescription = "Error downloading assets from Chartboost Server.";
        else if (error == CBError.CBImpressionError.ERROR_CREATING_VIEW)
            errorDescription = "Error while creating views to display Chartboost ads.";
        else if (error == CBError.CBImpressionError.ERROR_DISPLAYING_VIEW)
            errorDescription = "Error when trying to display view.";
        else if (error == CBError.CBImpressionError.ERROR_PLAYING_VIDEO)
            errorDescription = "The Chartboost SDK has encountered an error while attempting to start video content.";
        else if (error == CBError.CBImpressionError.FIRST_SESSION_INTERSTITIALS_DISABLED)
            errorDescription = "The Chartboost SDK is set to not show ads during the user\u2019s first-ever session.";
        else if (error == CBError.CBImpressionError.NO_HOST_ACTIVITY)
            errorDescription = "No current activity with Chartboost is properly integrated.";
        else if (error == CBError.CBImpressionError.IMPRESSION_ALREADY_VISIBLE)
            errorDescription = "An impression is already visible or in the process of loading.";
        else if (error == CBError.CBImpressionError.INTERNAL)
            errorDescription = "You enter NULL for your named location string.";
        else if (error == CBError.CBImpressionError.INVALID_RESPONSE)
            errorDescription = "Invalid response from the Chartboost server.";
        else if (error == CBError.CBImpressionError.NO_AD_FOUND)
            errorDescription = "Ad server hasn\u2019t found an appropriate interstitial to deliver to the device. This could be due to location, campaign filters, fill rate, or other factors.";
        else if (error == CBError.CBImpressionError.SESSION_NOT_STARTED)
            errorDescription = "A valid Chartboost session has not been detected.";
        else if (error == CBError.CBImpressionError.TOO_MANY_CONNECTIONS)
            errorDescription = "Too many simultaneous requests made to or from the same named location.";
        else if (error == CBError.CBImpressionError.VIDEO_ID_MISSING)
            errorDescription = "Video URL is missing in response.";
        else if (error == CBError.CBImpressionError.VIDEO_UNAVAILABLE)
            errorDescription = "Video is not available in cache.";
        else if (error == CBError.CBImpressionError.WRONG_ORIENTATION)
            errorDescription = "Chartboost sends an interstitial of the wrong orientation to the device.";
        else
            errorDescription = String.format("Unknown Error (%s)", error.name());

        return errorDescription;
    }
}
