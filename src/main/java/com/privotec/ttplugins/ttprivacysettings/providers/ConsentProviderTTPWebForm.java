package com.privotec.ttplugins.ttprivacysettings.providers;

import android.content.res.AssetManager;
import android.util.Log;

import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPFileUtils;
import com.privotec.ttplugins.ttpcore.common.TTPFormWebView;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.enums.JurisdictionType;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttprivacysettings.audience.TTPAudience;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPCachedListenableConsentState;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPConsentJurisdictionCCPA;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPConsentJurisdictionGDPR;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPPrivacySettingsDelegate;

import javax.annotation.Nullable;

/**
 * Shared web-form handling for privacy settings: URL choice, single-instance display and
 * back-button handling.
 */
abstract class ConsentProviderTTPWebForm extends AppLifeCycleOptionalListener implements ITTPConsentProvider {
    private static final String TAG = ConsentProviderTTPWebForm.class.getSimpleName();
    private static final String PRIVACY_SETTINGS_DEFAULT_URL = "privacyForm/index.html";
    private static final String ASSETS_BASE_URL = "file:///android_asset/";
    TTPAppInfo mAppInfo;
    TTPCachedListenableConsentState mConsentState;
    TTPConsentJurisdictionGDPR mConsentJurisdictionGDPR;
    TTPConsentJurisdictionCCPA mConsentJurisdictionCCPA;
    @Nullable
    PopupNotifier mPopupNotifier;
    private final String mStore;
    @Nullable
    Analytics mAnalytics;
    TTPAudience mAudience;
    private TTPFormWebView mTTFormWebViewPrivacySettings;
    private boolean mPrivacyWebViewDisplayed = false;
    private String mLocalPrivacySettingsUrl;

    public ConsentProviderTTPWebForm(TTPAppInfo ttpAppInfo, TTPCachedListenableConsentState ttpCachedListenableConsentState, String apkSource) {
        mAppInfo = ttpAppInfo;
        mConsentState = ttpCachedListenableConsentState;
        mStore = apkSource;
        mLocalPrivacySettingsUrl = PRIVACY_SETTINGS_DEFAULT_URL;
        // Resolves the bundled form once; if the asset is absent the local URL stays null and the
        // form can only open online with a template URL.
        AssetManager assetManager = TTPFileUtils.getAssetManager(ttpAppInfo.getActivity());
        if (TTPUtils.fileExistsInAssets(mLocalPrivacySettingsUrl, assetManager)) {
            mLocalPrivacySettingsUrl = ASSETS_BASE_URL + mLocalPrivacySettingsUrl;
        } else {
            mLocalPrivacySettingsUrl = null;
            Log.e(ConsentProviderTTPWebForm.TAG, "Missing from assets privacySettings.html file.");
        }
    }

    public boolean isGdprJurisdiction() {
        return mConsentState.getJurisdictionType() == JurisdictionType.GDPR;
    }

    boolean isNetworkAvailable(){
        return TTPUtils.isNetworkAvailable(mAppInfo.getActivity());
    }

    TTPFormWebView createFormWebView(){
        return new TTPFormWebView(mStore);
    }

    @Override
    public boolean isPrivacyWebViewDisplayed(){
        return mPrivacyWebViewDisplayed;
    }

    public void showPrivacyFormWebView(@Nullable String templateUrl, @Nullable final TTPPrivacySettingsDelegate delegate) {
        Log.d(TAG, "showPrivacyFormWebView::");
        String newTemplateUrl = mLocalPrivacySettingsUrl;
        // A remote template replaces the bundled one only when the network is up and the template
        // is non-empty; offline always uses the asset.
        if (isNetworkAvailable()) {
            if (templateUrl != null && !templateUrl.isEmpty()) {
                newTemplateUrl = templateUrl;
            }
        }

        // At most one form is open at a time; the flag is set before start and cleared only when
        // the form's delegate reports closing.
        if (newTemplateUrl != null && !mPrivacyWebViewDisplayed) {
            mPrivacyWebViewDisplayed = true;
            mTTFormWebViewPrivacySettings = createFormWebView();
            mTTFormWebViewPrivacySettings.setDelegate(result -> {
                mPrivacyWebViewDisplayed = false;
                if (delegate != null)
                    delegate.onPrivacySettingsPopUpClosed();
            });

            // Requires setJurisdictionProviders to have been called first; both providers are
            // dereferenced unconditionally.
            mConsentJurisdictionCCPA.webFormAddActions(mTTFormWebViewPrivacySettings);
            mConsentJurisdictionGDPR.webFormAddActions(mTTFormWebViewPrivacySettings);

            // Appends consent type, store and plugin version as query parameters to the chosen
            // base URL.
            final String baseUrl = newTemplateUrl + "?consentType=" + mConsentState.getConsentType().toString() + "&store=" + mStore + "&ttPluginsVersion=" + TTPServiceManager.getTTPVersion();

            mTTFormWebViewPrivacySettings.start(baseUrl, mAppInfo.getActivity());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to consume the back press while the form is open; the displayed flag is
        // reset through the form's close callback.
        if (mPrivacyWebViewDisplayed) {
            mTTFormWebViewPrivacySettings.closeWebView(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setAdditionalServices(Analytics analytics, TTPAudience audience) {
        mAnalytics = analytics;
        mAudience = audience;
    }

    @Override
    public void setJurisdictionProviders(TTPConsentJurisdictionGDPR jurisdictionGDPR, TTPConsentJurisdictionCCPA jurisdictionCCPA) {
        mConsentJurisdictionGDPR = jurisdictionGDPR;
        mConsentJurisdictionCCPA = jurisdictionCCPA;
    }

    @Override
    public boolean isProviderReady() {
        return true;
    }
}
