package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import java.util.List;

/**
 * Contract for an ad mediation backend that reports initialization through a listener.
 */
public interface TTPMediationProvider {

    void initializeMediation(TTPMediationProviderListener listener);
    void setMobileAsConfig(boolean tagForChildDirectedTreatment, boolean isUA, List<String> testDevices);

    interface TTPMediationProviderListener {
        void onInit(boolean didInitSuccessfully);
    }
}
