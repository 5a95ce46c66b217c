package com.privotec.ttplugins.ttprivacysettings.providers;

import android.util.Log;

import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.enums.JurisdictionType;
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier;
import com.privotec.ttplugins.ttprivacysettings.consent.ConsentFormType;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPCachedListenableConsentState;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPConsentState;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPGDPRExplicitConsentWebViewForm;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPPrivacySettingsDelegate;

/**
 * Consent provider that either shows its own GDPR web form or hands the default form back to the
 * game, chosen at construction.
 */
public class ConsentProviderTTP extends ConsentProviderTTPWebForm {
    private static final String TAG = ConsentProviderTTP.class.getSimpleName();
    private final boolean mUsePSDKGDPRPopups;

    public ConsentProviderTTP(TTPAppInfo ttpAppInfo, TTPCachedListenableConsentState ttpCachedListenableConsentState, String apkSource, boolean usePSDKGDPRPopups) {
        super(ttpAppInfo, ttpCachedListenableConsentState, apkSource);
        mUsePSDKGDPRPopups = usePSDKGDPRPopups;
    }

    @Override
    public boolean isPrivacyWebViewDisplayed() {
        return super.isPrivacyWebViewDisplayed();
    }


    /**
     * Only logs; it takes no consent action here.
     */
    @Override
    public void manageConsent() {
        Log.d(TAG, "manageConsent::");
    }

    @Override
    public void showPrivacySettings(String templateUrl, final TTPPrivacySettingsDelegate delegate) {
        Log.d(TAG, "showPrivacySettings::");

        // The settings dialog is shown only for NPA or PA consent; any other type logs and
        // returns.
        if (mConsentState.getConsentType() != ConsentType.NPA && mConsentState.getConsentType() != ConsentType.PA) {
            Log.e(TAG, "showPrivacySettings: won't show privacy settings dialog. Consent mode is: " + mConsentState.getConsentType().toString());
            return;
        }

        showPrivacyFormWebView(templateUrl, delegate);
    }

    @Override
    public void showConsentForm(TTPPrivacySettingsDelegate delegate, ConsentFormType defaultConsentForm, TTPGDPRExplicitConsentWebViewForm consentFormWebView) {
        if (mUsePSDKGDPRPopups) {
            // The delegate and popup notifier are told only when the web form actually shows; if
            // show returns false, neither is called.
            if (consentFormWebView.show(isNetworkAvailable(), mAppInfo.getActivity(), mAnalytics)) {
                if (mPopupNotifier != null) {
                    mPopupNotifier.requestPopupAction(PopupNotifier.Action.PAUSE, this.getClass().getSimpleName());
                }
                if (delegate != null) {
                    // NONE tells the game not to show its own form, since the web form is already
                    // up.
                    delegate.onRemoteConsentModeReady(ConsentFormType.NONE);
                }
            }
        } else {
            //Show game's GDPR
            if (delegate != null) {
                // Passes the default form through so the game shows its own GDPR dialog.
                delegate.onRemoteConsentModeReady(defaultConsentForm);
            }
        }
    }

    @Override
    public void handleServerResponse(TTPConsentState consentState, ConsentType consentType, JurisdictionType jurisdictionType) {
        // The server's consent and jurisdiction are stored directly, with no prompt.
        consentState.setConsent(consentType, jurisdictionType);
    }

}
