package com.privotec.ttplugins.analytics.unity;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relays analytics callbacks to Unity. Each callback sends exactly one message whose name must
 * match the Unity-side receiver exactly, including its first-letter case.
 */
public class TTPUnityReadyDelegate implements Analytics.DDNAReadyListener,
        Analytics.RemoteValueReadyListener,
        Analytics.EngagementListener,
        Analytics.RemoteDictionaryRequestListener,
        Analytics.RemoteValueRequestListener {

    //MARK: members
    private TTPUnityMessenger mUnityMessenger;

    //MARK: inits
    public TTPUnityReadyDelegate(TTPUnityMessenger unityMessenger) {
        mUnityMessenger = unityMessenger;
    }

    //MARK: DDNAReadyListener
    @Override
    public void onDeltaDNAReady(boolean ready) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ready", ready);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sent even if the put failed, in which case the payload is just "{}".
        mUnityMessenger.unitySendMessage("OnDeltaDNAReady", jsonObject.toString());
    }

    /**
     * onRequestEngagementComplete
     * @param decisionPoint - decision point requested
     * @param parameters - engagement parameters received (may be null)
     */
    @Override
    public void onRequestEngagementComplete(String decisionPoint, JSONObject parameters) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("decisionPoint", decisionPoint);
            // When there are no parameters the key is left out, so the receiver must treat a
            // missing "parameters" key as an empty engagement.
            if(parameters != null) {
                jsonObject.put("parameters", parameters);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUnityMessenger.unitySendMessage("OnDecisionPointResponse", jsonObject.toString());
    }

    @Override
    public void onGotRemoteData(JSONObject jsonObject) {

    }

    @Override
    public void onRemoteValueProviderReady(boolean ready) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ready", ready);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mUnityMessenger.unitySendMessage("onRemoteValueProviderReady", jsonObject.toString());
    }

    @Override
    public void oValueFetchComplete(String value) {

        // Unity always gets a non-null string, but an empty value and a missing value look the
        // same on the receiving side.
        if(value == null) value = "";

        mUnityMessenger.unitySendMessage("onRequestValueComplete", value);
    }

    @Override
    public void onDictionaryFetchComplete(JSONObject dict) {

        // A null dictionary is sent as "{}" so the receiver can always parse a JSON object.
        String stringVal = dict != null ? dict.toString() : "{}" ;

        mUnityMessenger.unitySendMessage("onRequestValueDictionaryComplete", stringVal);
    }
}
