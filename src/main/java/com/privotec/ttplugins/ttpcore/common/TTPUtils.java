package com.privotec.ttplugins.ttpcore.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

public class TTPUtils {

    private static final String CUSTOM_EVENT_PACKAGE = "customevent";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
        String network = parts.length > 1 ? parts[parts.length - 2] : mediationAdapterClassName;
        if (CUSTOM_EVENT_PACKAGE.equals(network) && !TextUtils.isEmpty(adSourceName)) {
            network = adSourceName;
        }
        return "admob-" + network.toLowerCase(Locale.US);
    }
}
