/*
 * Banner events by network name; unlike the app-open listener, a load failure passes the error
 * before the network.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import org.json.JSONObject;

public interface TTPBannersListener {
    void onAdLoaded(String adNetwork);
    void onAdFailedToLoad(String error, String adNetwork);
    void onAdClicked(String adNetwork);
    void onILRD(JSONObject ilrd);
}
