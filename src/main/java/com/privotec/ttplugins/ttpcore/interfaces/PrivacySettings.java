/*
 * Exposes the user's consent as a ConsentType, as a string, as a check against a given type and as
 * a map, plus whether CCPA applies. Listener is called on consent changes, and ConsentFormListener
 * before the consent form appears.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;

import java.util.HashMap;

/**
 * The privacy-settings plug-in's service: the host hands it in.
 */
public interface PrivacySettings {

    interface Listener {
        void onConsentUpdate();
    }

    interface ConsentFormListener {
        void onConsentFormWillBeShown();
    }

    ConsentType getConsent();
    String getConsentStr();
    boolean gotConsent(ConsentType consent);
    boolean isCcpaJurisdiction();
    String getVersion();
    HashMap<String, Object> getPrivacyMap();
    void addListener(Listener listener);
    void addConsentFormListener(ConsentFormListener listener);
}
