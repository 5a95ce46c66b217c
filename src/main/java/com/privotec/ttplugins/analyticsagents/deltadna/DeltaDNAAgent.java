package com.privotec.ttplugins.analyticsagents.deltadna;

import android.text.TextUtils;
import android.util.Log;

import com.privotec.ttplugins.analytics.EventStorage;
import com.privotec.ttplugins.analytics.TTPAnalyticsAgent;
import com.privotec.ttplugins.analyticsagents.deltadna.unity.TTPUnityDeltaDnaAgentDelegate;
import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics agent that sends events to deltaDNA through the Unity delegate. It adds common fields
 * such as versions, play times and ttID, plus caller-supplied extras.
 */
public class DeltaDNAAgent extends TTPAnalyticsAgent implements TTPAnalyticsAgent.DdnaProvider {

    private static final String TAG = DeltaDNAAgent.class.getSimpleName();

    private boolean mDdnaIsStarted = false;
    private TTPUnityDeltaDnaAgentDelegate mDelegate;
    private JSONObject mExtras;
    private String mUserId;

    protected DeltaDNAAgent() {}


    public DeltaDNAAgent(TTPServiceManager.ServiceMap serviceMap,
                         EventStorage eventStorage,
                         JSONObject options,
                         JSONObject settings) {
        this.setup(serviceMap, eventStorage, options, settings);
    }


    protected void setup(TTPServiceManager.ServiceMap serviceMap,
                         EventStorage eventStorage,
                         JSONObject options,
                         JSONObject settings) {
        super.setup(serviceMap, eventStorage, options);
        mStoreEventsMode = false;
        TTPUnityMessenger unityMessenger = serviceMap.getService(TTPUnityMessenger.class);
        if (unityMessenger != null) {
            // With no Unity messenger, mDelegate stays null. onStop then skips its event, and
            // agentLogEvent ends in its catch block and returns false.
            mDelegate = new TTPUnityDeltaDnaAgentDelegate(unityMessenger);
        }
        mExtras = new JSONObject();
        // Each app stop records a "gameEnded" event.
        mAppLifeCycleMgr.register(new AppLifeCycleOptionalListener() {
            @Override
            public void onStop() {
                super.onStop();
                Log.d(TAG, "onStop:gameEnded");
                if (mDelegate != null) {
                    mDelegate.recordEvent("gameEnded");
                }
            }
        });
    }

    @Override
    protected boolean agentConfigure() {
        return true;
    }


    protected boolean agentLogEvent(String eventName, JSONObject params) {
        String NA = "NA";
        this.validateParams(eventName, params);
        try {
            // idfa is always "NA". ttID falls back to "NA" when there is no analytics service.
            // appVersion is only filled in when the key is absent or JSON null.
            params.put("idfa", NA);
            params.put("ttID", this.mAnalytics != null ? this.mAnalytics.getTTIDorNA() : NA);
            if (params.isNull("appVersion") && this.mAppInfo != null && this.mAppInfo.getAppVer() != null) {
                params.put("appVersion", this.mAppInfo.getAppVer());
            }
            Log.v(this.getName(),
                    "sent event - " + eventName + " with Params : " + (params != null ? params.toString() : "null")
            );
            if (params == null) {
                this.mDelegate.recordEvent(eventName);
            } else {
                this.mDelegate.recordEvent(eventName, params);
            }
            return true;
        } catch (Exception ex) {
            Log.e(TAG, " Falied Sending " + eventName + " .Exception - " + ex.getMessage());
            return false;
        }
    }


    @Override
    protected JSONObject agentModifyParams(String eventName, JSONObject params, boolean forCustomAdImpression) {
        JSONObject retval = params;
        // If params already has both timeSinceInstall and timeInSession, it is treated as already
        // enriched and only extras are merged. Otherwise the common fields are written,
        // overwriting appVersion.
        if (params == null || !params.has("timeSinceInstall") || !params.has("timeInSession")) {
            try {
                if (params == null) {
                    params = new JSONObject();
                }
                if (this.mAppInfo != null && this.mAppInfo.getAppVer() != null) {
                    params.put("appVersion", this.mAppInfo.getAppVer());
                }
                params.put("psdkVersion", this.mAnalytics.getPsdkVersion());
                params.put("ttpversion", TTPServiceManager.getTTPVersion());
                // Times are truncated to whole seconds, so 12.9 s becomes 12.
                params.put("timeSinceInstall", (int) this.mGameTimeManager.getTotalGameTimeInSecs());
                params.put("timeInSession", (int) this.mGameTimeManager.getTotalSessionTimeInSecs());
                // Custom ad impression events never receive the extras.
                retval = !forCustomAdImpression ? TTPUtils.mergeJsons(params, this.mExtras, true) : params;
            } catch (Exception ex) {
                ex.printStackTrace();
                // On failure, params is returned with only the fields written before the
                // exception.
                retval = params;
            }
        } else {
            retval = !forCustomAdImpression ? TTPUtils.mergeJsons(params, this.mExtras, true) : params;
        }

        return retval;
    }


    protected void agentValidateParams(String eventName, JSONObject params) {
        // Naming rules only log warnings and are never enforced. "Level Up" warns twice over, for
        // the space and the capital. A null name skips the check; nested objects are validated
        // that way.
        if (eventName != null &&
                (eventName.isEmpty() || eventName.indexOf(' ') != -1 || Character.isUpperCase(eventName.charAt(0)))) {
            Log.w(TAG, "eventName - " + eventName + " either empty or contains a space or starts with uppercase.");
        }

        // params must not be null here.
        Iterator<String> keys = params.keys();
        if (keys.hasNext()) {
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    // Empty keys are skipped. Nested JSONObjects are checked recursively; arrays
                    // are not examined.
                    if (!key.isEmpty() && (key.indexOf(' ') != -1 || Character.isUpperCase(key.charAt(0)))) {
                        Log.w(TAG, "key - " + key + ". value contains either space or starts with uppercase letter.");
                    }

                    Object value = params.get(key);
                    if (value instanceof JSONObject) {
                        this.validateParams(null, (JSONObject) value);
                    }

            } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }


    public String getCustomerUserId() {
        return mUserId;
    }


    public String getName() {
        return TAG;
    }


    /**
     * Replaces mExtras with the merged result, so extras build up across calls until they are
     * removed.
     */
    public void addExtras(JSONObject extras) {
        mExtras = TTPUtils.mergeJsons(mExtras, extras, false);
    }


    public void removeExtras(String[] extras) {
        // A null or empty array does nothing, and names that are not present are ignored.
        if (extras != null && extras.length > 0) {
            for (int i = 0; i < extras.length; ++i) {
                if (mExtras.has(extras[i])) {
                    mExtras.remove(extras[i]);
                }
            }
        }
    }


    public void onReceivedGeo(String geo) {


    }


    @Override
    public void ddnaIsReady(boolean isReady, String identity) {
        // An empty identity does not clear a user id already received.
        if (!TextUtils.isEmpty(identity)) {
            this.mUserId = identity;
        }

        if (mDdnaIsStarted != isReady) {
            mDdnaIsStarted = isReady;
        }
    }


    /**
     * Builds the same common fields as agentModifyParams plus idfa and ttID, and always merges the
     * extras.
     */
    public JSONObject getAdditionalEventParams() {
        String NA = "NA";
        JSONObject params = new JSONObject();
        try {
            if (this.mAppInfo != null && this.mAppInfo.getAppVer() != null) {
                params.put("appVersion", this.mAppInfo.getAppVer());
            }
            params.put("psdkVersion", this.mAnalytics.getPsdkVersion());
            params.put("ttpversion", TTPServiceManager.getTTPVersion());
            params.put("timeSinceInstall", (int) this.mGameTimeManager.getTotalGameTimeInSecs());
            params.put("timeInSession", (int) this.mGameTimeManager.getTotalSessionTimeInSecs());
            params.put("idfa", NA);
            params.put("ttID", this.mAnalytics != null ? this.mAnalytics.getTTIDorNA() : NA);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TTPUtils.mergeJsons(params, this.mExtras, true);
    }
}
