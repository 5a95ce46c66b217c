package com.privotec.ttplugins.ttprivacysettings.providers;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.enums.AudienceMode;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.enums.JurisdictionType;
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier;
import com.privotec.ttplugins.ttprivacysettings.consent.ConsentFormType;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPCachedListenableConsentState;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPConsentState;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPGDPRExplicitConsentWebViewForm;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPPrivacySettingsDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consent provider backed by the UMP SDK. Under GDPR it shows the UMP form and reads the result
 * back from the IAB TCF keys; other jurisdictions fall back to the inherited web form.
 */
public class ConsentProviderUMP extends ConsentProviderTTPWebForm {
    private final static String TAG = ConsentProviderUMP.class.getSimpleName();

    /**
     * Set once by manageConsentPostProcess and never reset, so the consent request runs at most
     * once per instance.
     */
    private boolean mProviderReady;
    /**
     * Must not be null; manageConsentPostProcess calls it without a check.
     */
    private final ConsentProviderCallback mCallback;

    //UMP
    private ConsentInformation mConsentInformation;
    /**
     * Null until a form load succeeds; replaced on every reload after a dismissal.
     */
    private ConsentForm mConsentForm;

    public ConsentProviderUMP(TTPAppInfo appInfo, TTPCachedListenableConsentState consentState, String apkSource, ConsentProviderCallback callback) {
        super(appInfo, consentState, apkSource);
        mCallback = callback;
    }

    @Override
    public boolean isPrivacyWebViewDisplayed() {
        return super.isPrivacyWebViewDisplayed();
    }

    @Override
    public void manageConsent() {
        Log.d(TAG, "manageConsent::");

        // Returning here leaves the provider not ready and fires no callback, so this can be
        // called again once the age is known.
        if (!shouldSendConsentRequest()){
            Log.d(TAG, "manageConsent::not shouldSendConsentRequest");
            return;
        }

        if (mProviderReady) {
            Log.d(TAG, "manageConsent::consent is ready");
            return;
        }

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(mAudience.isUnderAged())
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(mAppInfo.getActivity());
        // Success and failure both end in manageConsentPostProcess, so the ready callback fires
        // whether or not UMP answered.
        mConsentInformation.requestConsentInfoUpdate(
                mAppInfo.getActivity(),
                params,
                () -> {
                    Log.d(TAG, "manageConsent::requestConsentInfoUpdate:onConsentInfoUpdateSuccess:consent=" + getConsent());
                    if (mConsentInformation.isConsentFormAvailable()) {
                        loadConsentForm();
                    } else {
                        manageConsentPostProcess();
                    }
                },
                formError -> {
                    Log.d(TAG, "manageConsent::requestConsentInfoUpdate:onConsentInfoUpdateFailure:" + formError.getMessage());
                    Log.d(TAG, "manageConsent::requestConsentInfoUpdate:onConsentInfoUpdateFailure:consent=" + getConsent());
                    manageConsentPostProcess();
                }
        );
    }

    @Override
    public void showPrivacySettings(String url, TTPPrivacySettingsDelegate ttpPrivacySettingsDelegate) {
        Log.d(TAG, "showPrivacySettings::");

        // A null form here means the load failed or hasn't finished; nothing is shown and the
        // delegate is never called.
        if (isGdprJurisdiction()) {
            Log.d(TAG, "showPrivacySettings:showConsentForm:");
            if (null != mConsentForm) {
                showConsentForm();
            } else {
                Log.e(TAG, "showPrivacySettings:showConsentForm:consent form is null");
            }
        } else {
            showPrivacyFormWebView(url, ttpPrivacySettingsDelegate);
        }
    }

    /**
     * For logging only.
     */
    private String getConsent() {
        if (mConsentInformation == null){
            return "null";
        }
        switch (mConsentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return "NOT_REQUIRED";
            case ConsentInformation.ConsentStatus.OBTAINED:
                return "OBTAINED";
            case ConsentInformation.ConsentStatus.REQUIRED:
                return "REQUIRED";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The ordinal is sent as the analytics value (DECLINE=0, ACCEPT=1, PARTIAL=2, UNKNOWN=3), so
     * reordering these changes reported data.
     */
    enum TTPUMPConsentState{
        DECLINE,
        ACCEPT,
        PARTIAL,
        UNKNOWN
    }

    /**
     * Reads the TCF purpose string of '0'/'1' flags. Examples: "11111111111" gives ACCEPT,
     * "1111111111" (10 flags) gives PARTIAL, "00000" gives DECLINE. A key present with a null
     * value gives UNKNOWN.
     */
    private TTPUMPConsentState getConsentState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mAppInfo.getActivity().getApplicationContext());
        if (prefs.contains("IABTCF_PurposeConsents")) {
            String purposeConsents = prefs.getString("IABTCF_PurposeConsents", null);
            if (purposeConsents != null) {
                Log.d(TAG, "readTCFConsentFlag:IABTCF_PurposeConsents=" + purposeConsents + " length = " + purposeConsents.length());
                // No granted purpose at all counts as a decline, whatever the length.
                if (purposeConsents.contains("1")) {
                    // Any declined or missing purpose counts as partial consent
                    if (purposeConsents.contains("0") || purposeConsents.length() < 11) {
                        return TTPUMPConsentState.PARTIAL;
                    }
                    return TTPUMPConsentState.ACCEPT;
                }
                return TTPUMPConsentState.DECLINE;
            }
        } else {
            Log.d(TAG, "readTCFConsentFlag:IABTCF_PublisherConsent doesn't exist");
        }
        return TTPUMPConsentState.UNKNOWN;
    }

    private void sendConsentEvent(TTPUMPConsentState state){
        if (mAnalytics == null){
            return;
        }

        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("consent", state.ordinal());
            mAnalytics.logEvent(4L, "ttpUmpConsentForm", eventJson, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * PARTIAL and DECLINE both map to NPA; UNKNOWN becomes UA only for under-aged users.
     */
    private ConsentType getConsentType(TTPUMPConsentState state) {
        ConsentType type;
        if (state == TTPUMPConsentState.ACCEPT) {
            type = ConsentType.PA;
        } else if (state == TTPUMPConsentState.UNKNOWN) {
            if (mAudience.isUnderAged()) {
                type = ConsentType.UA;
            } else {
                type = ConsentType.UNKNOWN;
            }
        } else {
            type = ConsentType.NPA;
        }

        return type;
    }

    private boolean shouldSendConsentRequest(){
        if (mAudience.getAudienceMode() == AudienceMode.MIXED_UNKNOWN){
            Log.v(TAG, "shouldSendConsentRequest:not calling consent since we are mixed mode and age was not set yet.");
            return false;
        }
        return true;
    }

    private void loadConsentForm(){
        Log.d(TAG, "loadConsentForm:consent=" + getConsent());

        mAppInfo.getActivity().runOnUiThread(() -> UserMessagingPlatform.loadConsentForm(
                mAppInfo.getActivity(),
                consentForm -> {
                    Log.d(TAG, "loadConsentForm:onConsentFormLoadSuccess:");
                    mConsentForm = consentForm;
                    manageConsentPostProcess();
                },
                formError -> {
                    Log.d(TAG, "loadConsentForm:onConsentFormLoadFailure:" + formError.getMessage());
                    manageConsentPostProcess();
                }
                )
        );
    }

    /**
     * Idempotent: a form reload after dismissal ends here too but must not fire the callback
     * again.
     */
    private void manageConsentPostProcess(){
        Log.d(TAG, "manageConsentPostProcess:mConsentDone=" + mProviderReady);

        if (mProviderReady){
            return;
        }

        mProviderReady = true;
        mCallback.consentProviderIsReady();
    }

    /**
     * Popups are paused while the form is up and resumed on dismissal, error or not.
     */
    private void showConsentForm(){
        Log.d(TAG, "showConsentForm:consentUMP=" + getConsent());
        if(null != mPopupNotifier) {
            mPopupNotifier.requestPopupAction(PopupNotifier.Action.PAUSE, getClass().getSimpleName());
        }
        mAppInfo.getActivity().runOnUiThread(() -> mConsentForm.show(
                mAppInfo.getActivity(),
                formError -> {
                    Log.d(TAG, "showConsentForm:onConsentFormDismissed=" + getConsent());
                    if (formError != null) {
                        Log.d(TAG, "showConsentForm:formError=" + formError.getMessage());
                    }
                    if(null != mPopupNotifier) {
                        mPopupNotifier.requestPopupAction(PopupNotifier.Action.RESUME, getClass().getSimpleName());
                    }

                    TTPUMPConsentState state = getConsentState();
                    sendConsentEvent(state);
                    ConsentType type = getConsentType(state);
                    // The user has just seen the form, so an unreadable result is treated as a
                    // refusal. UA for under-aged users is kept.
                    if (type == ConsentType.UNKNOWN) {
                        type = ConsentType.NPA;
                    }

                    mConsentState.setUserExplicitConsent(type);

                    // Reloads so a form is ready for the next show.
                    loadConsentForm();
                }
        ));
    }

    @Override
    public boolean isProviderReady() {
        return mProviderReady;
    }

    @Override
    public void showConsentForm(TTPPrivacySettingsDelegate delegate, ConsentFormType formType, TTPGDPRExplicitConsentWebViewForm gdprExplicitConsentWebViewForm) {
        Log.d(TAG, "showConsentForm:: ");
        if (null != mConsentForm) {
            showConsentForm();
        } else {
            Log.e(TAG, "forwardToConsentFormIfNeeded::consent form UMP is null");
        }
    }

    @Override
    public void handleServerResponse(TTPConsentState ttpConsentState, ConsentType consentType, JurisdictionType jurisdictionType) {
        // Only GDPR responses other than NE are overridden by the UMP status; everything else
        // passes through unchanged.
        if ((jurisdictionType != JurisdictionType.GDPR) || (consentType == ConsentType.NE)) {
            ttpConsentState.setConsent(consentType, jurisdictionType);
            return;
        }

        // Null when manageConsent never sent a request, for example in mixed mode with no age set;
        // that case is treated as NPA.
        if (mConsentInformation != null){
            switch (mConsentInformation.getConsentStatus()) {
                case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                    ttpConsentState.setConsent(ConsentType.NE, jurisdictionType);
                    break;
                case ConsentInformation.ConsentStatus.OBTAINED:
                    TTPUMPConsentState state = getConsentState();
                    ConsentType type = getConsentType(state);
                    ttpConsentState.setConsent(type, jurisdictionType);
                    break;
                // UMP has no usable answer yet, so consent stays UNKNOWN rather than defaulting to
                // NPA.
                case ConsentInformation.ConsentStatus.REQUIRED:
                case ConsentInformation.ConsentStatus.UNKNOWN:
                    ttpConsentState.setConsent(ConsentType.UNKNOWN, jurisdictionType);
                    break;
            }
        } else {
            ttpConsentState.setConsent(ConsentType.NPA, jurisdictionType);
        }
    }
}
