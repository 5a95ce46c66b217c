package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import java.util.List;

public interface TTPMediationProvider {

    void initializeMediation(TTPMediationProviderListener listener);
    void setMobileAsConfig(boolean coppaEnabled, boolean childDirected, List<String> testDevicesIDs);

    interface TTPMediationProviderListener {
        void onInit(boolean didInitSuccessfully);
    }
}
