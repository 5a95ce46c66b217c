/*
 * Declares the analytics service and the listener types for its requests.
 * TTPUtils.sendAdLoadedInfo sends through the five-argument logEvent, passing gameEvent false and
 * internal true.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

import java.util.Map;

/**
 * The analytics plug-in's service: the host hands it in.
 */
public interface Analytics {

    interface DDNAReadyListener {
        void onDeltaDNAReady(boolean ready);
    }

    interface EngagementListener {
        void onRequestEngagementComplete(String decisionPoint, JSONObject parameters);
    }

    interface RemoteValueReadyListener {
        void onGotRemoteData(JSONObject remoteData);
        void onRemoteValueProviderReady(boolean ready);
    }

    interface RemoteValueRequestListener {
        void oValueFetchComplete(String value);
    }

    interface RemoteDictionaryRequestListener {
        void onDictionaryFetchComplete(JSONObject dictionary);
    }

    void logEvent(long providers, String eventName, JSONObject params, boolean gameEvent);
    void logEvent(long providers, String eventName, JSONObject params, boolean gameEvent, boolean internal);
    void setUserProperties(Map<String, String> userProperties);
    void accumulateRevenue(float revenue);
}
