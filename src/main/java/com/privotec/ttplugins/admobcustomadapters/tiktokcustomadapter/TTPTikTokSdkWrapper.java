/*
 * Keeps one process-wide instance that turns an AdMob server parameter into keys. It starts the ad
 * SDK with the app id and name, then requests express banners through the TTAdNative it keeps from
 * that start. initSdk must run before loadBannersAd, because only initSdk sets mAdNative.
 */
package com.privotec.ttplugins.admobcustomadapters.tiktokcustomadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the TikTok (Pangle) SDK and loads its banners for the AdMob custom adapter.
 */
public class TTPTikTokSdkWrapper {

    private static final String TAG = TTPTikTokSdkWrapper.class.getSimpleName();
    private static final TTPTikTokSdkWrapper sInstance = new TTPTikTokSdkWrapper();

    private TTAdNative mAdNative;

    /**
     * Adds nothing to the SDK's express-ad listener; callers get a type from this wrapper instead.
     */
    public interface BannersListener extends TTAdNative.NativeExpressAdListener {
    }

    /** The TikTok keys that AdMob's server parameter carries: {"appId", "appName", "placementId"}. */
    public static class TikTokKeys {
        public boolean valid;
        public String appId;
        public String appName;
        public String placementId;
    }

    public static TTPTikTokSdkWrapper getInstance() {
        return sInstance;
    }

    /**
     * A missing key or unparsable text ends in the catch with valid still false. appName is read
     * but not checked, so {"appId":"a","appName":"","placementId":"p"} counts as valid.
     */
    public TikTokKeys parseTikTokKeys(String serverParameter) {
        TikTokKeys keys = new TikTokKeys();
        try {
            JSONObject json = new JSONObject(serverParameter);
            keys.appId = json.getString("appId");
            keys.appName = json.getString("appName");
            keys.placementId = json.getString("placementId");
            keys.valid = !TextUtils.isEmpty(keys.appId) && !TextUtils.isEmpty(keys.placementId);
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "parseTikTokKeys: " + e.getMessage());
        }
        return keys;
    }

    public void initSdk(Context context, String appId, String appName) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).appName(appName).build());
        mAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    public void loadBannersAd(String placementId, int width, int height, BannersListener listener) {
        // Asks for a single ad of the given accepted size for the placement.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        mAdNative.loadBannerExpressAd(adSlot, listener);
    }
}
