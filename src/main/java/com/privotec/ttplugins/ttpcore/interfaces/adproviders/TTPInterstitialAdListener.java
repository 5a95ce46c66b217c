/*
 * Ad callbacks plus a show failure reported with its error message.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPInterstitialAdListener extends TTPAdListener {
    void onShowFailed(String errorMessage);
}
