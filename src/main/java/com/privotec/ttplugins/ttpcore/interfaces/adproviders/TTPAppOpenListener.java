/*
 * Reports an app-open ad's load, show, impression, click and close by network name. A show failure
 * carries only its error, and onILRD carries a JSON object.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import org.json.JSONObject;

public interface TTPAppOpenListener {
    void onAdLoaded(String adNetwork);
    void onAdFailedToLoad(String adNetwork, String error);
    void onAdShown(String adNetwork);
    void onAdFailedToShow(String error);
    void onAdClosed(String adNetwork);
    void onAdImpression(String adNetwork);
    void onAdClicked(String adNetwork);
    void onILRD(JSONObject ilrd);
}
