/*
 * Data about one served ad: the network and instance that filled it, its mediation group and test
 * names, and per-adapter pairs of a string and a long.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.util.Pair;

import java.util.List;

public interface TTPAd {
    String getAdNetwork();
    String getAdSourceInstanceId();
    String getMediationAbTestName();
    String getMediationGroupName();
    String getAbTestVariantName();
    List<Pair<String, Long>> getAdapterResponseInfo();
}
