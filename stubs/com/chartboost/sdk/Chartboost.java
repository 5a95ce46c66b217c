/* Stand-in for the Chartboost SDK (not served here): only the members this SDK calls. */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Starting reports didInitialize; caching a location reports didCacheInterstitial; showing a cached
 * interstitial opens a solid orange full-screen placeholder (display, a tap clicks it, closing
 * dismisses it).
 */
public class Chartboost {
    private static ChartboostDelegate sDelegate = new ChartboostDelegate() {};
    private static Activity sActivity;
    private static final Set<String> sCached = new HashSet<>();
    private static Dialog sShowing;
    private static boolean sAutoCacheAds = true;
    private static CBLogging.Level sLoggingLevel = CBLogging.Level.INTEGRATION;

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    /**
     * The app id and signature are ignored, and didInitialize always follows, whereas Chartboost
     * checks the credentials with its servers and can fail to start.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sActivity = activity;
        sCached.clear();
        sShowing = null;
        post(() -> sDelegate.didInitialize());
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        sLoggingLevel = level;
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
        sAutoCacheAds = autoCacheAds;
    }

    public static boolean getAutoCacheAds() {
        return sAutoCacheAds;
    }

    public static boolean hasInterstitial(String location) {
        return sCached.contains(location);
    }

    public static void cacheInterstitial(String location) {
        post(() -> {
            if (sActivity == null) {
                sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
            } else if (TextUtils.isEmpty(location)) {
                sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNAL);
            } else {
                sCached.add(location);
                sDelegate.didCacheInterstitial(location);
            }
        });
    }

    public static void showInterstitial(String location) {
        if (sShowing != null) {
            sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.IMPRESSION_ALREADY_VISIBLE);
            return;
        }
        if (!sCached.remove(location)) {
            sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            return;
        }
        Dialog dialog = new Dialog(sActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View placeholder = new View(sActivity);
        placeholder.setBackgroundColor(0xFFEF6C00);
        placeholder.setOnClickListener(v -> sDelegate.didClickInterstitial(location));
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> {
            sShowing = null;
            sDelegate.didDismissInterstitial(location);
            sDelegate.didCloseInterstitial(location);
        });
        dialog.show();
        sShowing = dialog;
        sDelegate.didDisplayInterstitial(location);
    }

    /** Closes a showing interstitial: true when there was one. */
    public static boolean onBackPressed() {
        if (sShowing == null) {
            return false;
        }
        sShowing.dismiss();
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
