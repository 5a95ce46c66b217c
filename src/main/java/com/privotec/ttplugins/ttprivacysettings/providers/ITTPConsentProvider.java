package com.privotec.ttplugins.ttprivacysettings.providers;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.enums.JurisdictionType;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttprivacysettings.audience.TTPAudience;
import com.privotec.ttplugins.ttprivacysettings.consent.ConsentFormType;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPConsentJurisdictionCCPA;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPConsentJurisdictionGDPR;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPConsentState;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPGDPRExplicitConsentWebViewForm;
import com.privotec.ttplugins.ttprivacysettings.consent.TTPPrivacySettingsDelegate;

/**
 * This is an interface that all concrete consent providers must implement.
 * A provider obtains the user's consent and passes it on to the consent state.
 */
public interface ITTPConsentProvider {
    /**
     * Performs the consent flow
     */
     void manageConsent();

    /**
     * @return if there is an active web privacy form
     */
     boolean isPrivacyWebViewDisplayed();

    /**
     * Performs the privacy settings flow
     *
     * @param privacySettingsLink     - The privacy settings url
     * @param ttpPrivacySettingsDelegate - Callback used to deliver the user's consent
     */
     void showPrivacySettings(String privacySettingsLink, TTPPrivacySettingsDelegate ttpPrivacySettingsDelegate);

     /**
      * Supplies the GDPR and CCPA jurisdiction handlers the provider works with.
      */
     void setJurisdictionProviders(TTPConsentJurisdictionGDPR gdprJurisdiction, TTPConsentJurisdictionCCPA ccpaJurisdiction);

    /**
     * Sets the services used by the provider
     *
     * @param analytics - the analytics plugin instance
     * @param audience - Audience plugin to get users age
     */
     void setAdditionalServices(Analytics analytics, TTPAudience audience);

    boolean isProviderReady();

     /**
      * Stores the consent for the jurisdiction the server reported into ttpConsentState. A
      * provider may replace the server's consent type with its own result.
      */
     void handleServerResponse(TTPConsentState ttpConsentState, ConsentType type, JurisdictionType jurisdictionType);


    /**
     * Shows the consent form
     * @param ttpPrivacySettingsDelegate - callback used to deliver the user's consent
     * @param consentFormType - the type of consent form
     * @param ttpGDPRExplicitConsentWebViewForm - the GDPR explicit consent web view form
     */
     void showConsentForm(TTPPrivacySettingsDelegate ttpPrivacySettingsDelegate,
                                 ConsentFormType consentFormType,
                                 TTPGDPRExplicitConsentWebViewForm ttpGDPRExplicitConsentWebViewForm);
}
