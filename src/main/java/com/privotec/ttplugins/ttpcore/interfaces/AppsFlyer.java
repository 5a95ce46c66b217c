package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.enums.TTPMediationType;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData;

/**
 * The AppsFlyer plug-in's service: the host hands it in.
 */
public interface AppsFlyer {
    void reportAdView(TTPMediationType mediationType, String adType, String adNetwork, TTPILRDData ilrdData);
}
