/*
 * Static helpers for the ad services: a connectivity check, a network name built from an AdMob
 * adapter class name, an adLoadedInfo analytics event listing adapter latencies, and a version
 * string cut at its first dash.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TTPUtils {

    private static final String TAG = TTPUtils.class.getSimpleName();
    private static final String CUSTOM_EVENT_PACKAGE = "customevent";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * "admob-" and the mediated network: the package of its AdMob adapter
     * (com.google.ads.mediation.ironsource.IronSourceMediationAdapter gives admob-ironsource),
     * or the ad source's name for a custom event.
     */
    public static String convertAdMobMedName(String mediationAdapterClassName, String adSourceName) {
        String[] parts = mediationAdapterClassName.split("\\.");
        // The part before the class name is the package's last segment. A name without dots is
        // used whole, and an empty one gives "admob-".
        String network = parts.length > 1 ? parts[parts.length - 2] : mediationAdapterClassName;
        // For com.google.ads.mediation.customevent.CustomEventAdapter with ad source "Foo", the
        // result is admob-foo; with an empty source it stays admob-customevent.
        if (CUSTOM_EVENT_PACKAGE.equals(network) && !TextUtils.isEmpty(adSourceName)) {
            network = adSourceName;
        }
        // Locale.US keeps the lowercasing the same on every device locale.
        return "admob-" + network.toLowerCase(Locale.US);
    }

    /**
     * Logs which adapters the mediation tried for a loaded ad, with their latencies.
     */
    public static void sendAdLoadedInfo(String adType, List<Pair<String, Long>> adapterResponses, Analytics analytics) {
        if (analytics == null) {
            return;
        }
        try {
            JSONArray adapters = new JSONArray();
            for (Pair<String, Long> response : adapterResponses) {
                // Each response becomes {"adapter": name, "latency": value}, in list order.
                adapters.put(new JSONObject().put("adapter", response.first).put("latency", response.second));
            }
            analytics.logEvent(4L, "adLoadedInfo", new JSONObject().put("adType", adType).put("adapters", adapters), false, true);
        } catch (JSONException e) {
            Log.e(TAG, "sendAdLoadedInfo: " + e.getMessage());
        }
    }

    public static void sendEmptyAdLoadedInfo(String adType, Analytics analytics) {
        // Sends the event with an empty adapters array.
        sendAdLoadedInfo(adType, Collections.<Pair<String, Long>>emptyList(), analytics);
    }

    /**
     * The version name without its build suffix ("1.2.0-debug" gives "1.2.0").
     */
    public static String parseServiceVersion(String versionName) {
        // Null or empty gives "none"; a name without a dash comes back whole.
        return TextUtils.isEmpty(versionName) ? "none" : versionName.split("-")[0];
    }
}
