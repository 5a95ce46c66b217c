package com.privotec.ttplugins.tt_plugins_interstitials;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialsListener;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialsProvider;

import org.json.JSONObject;

/**
 * Wraps one interstitial provider and tracks cache state. The state moves NotCached, then Caching,
 * then Cached, then Showing, then back to NotCached. Status writes from callbacks take this
 * object's lock.
 */
public class TTPInterstitialAd {

    private final static String TAG = TTPInterstitialAd.class.getSimpleName();

    private String mKey;
    private boolean mEnabled;

    private final Activity mActivity;

    private TTPInterstitialStatus mStatus;

    private final TTPInterstitialsProvider mInterstitialsProvider;
    private final TTPInterstitialAdLoadCallback mInterstitialAdLoadCallback;
    private final TTPInterstitialAdShowCallback mInterstitialAdShowCallback;

    public TTPInterstitialAd(String key,
                             Activity activity,
                             TTPInterstitialsProvider interstitialsProvider,
                             TTPInterstitialAdLoadCallback interstitialAdLoadCallback,
                             TTPInterstitialAdShowCallback interstitialAdShowCallback) {

        Log.d(TAG, "init:key=" + key);
        mKey = key;
        mEnabled = true;

        mActivity = activity;

        mStatus = TTPInterstitialStatus.NotCached;

        mInterstitialsProvider = interstitialsProvider;
        mInterstitialAdLoadCallback = interstitialAdLoadCallback;
        mInterstitialAdShowCallback = interstitialAdShowCallback;

        // Provider callbacks may arrive on other threads. Status changes take the lock, but caller
        // callbacks run outside it.
        interstitialsProvider.setListener(new TTPInterstitialsListener() {
            @Override
            public void onAdLoaded(String location) {
                Log.d(TAG, "onAdLoaded:");
                synchronized (TTPInterstitialAd.this) {
                    // Status is set before onAdLoaded fires, so the callback already sees cached()
                    // as true.
                    mStatus = TTPInterstitialStatus.Cached;
                }
                mInterstitialAdLoadCallback.onAdLoaded(location);
            }


            @Override
            public void onAdFailedToLoad(String location, String error) {
                Log.d(TAG, "onAdFailedToLoad:" + error);
                synchronized (TTPInterstitialAd.this) {
                    mStatus = TTPInterstitialStatus.NotCached;
                }
                mInterstitialAdLoadCallback.onAdFailedToLoad(location, error);
            }


            @Override
            public void onAdFailedToShow(String location) {
                synchronized (TTPInterstitialAd.this) {
                    // A failed show returns the status to NotCached, so cacheAdIfNeeded will
                    // request a new ad.
                    mStatus = TTPInterstitialStatus.NotCached;
                }
                mInterstitialAdShowCallback.onAdFailedToShowFullScreenContent(location);
            }


            @Override
            public void onAdShown(final String location) {
                // Logging only. The status stays Showing, as set in show().
                Log.v(TAG, "local log - adShow , params - " + mInterstitialsProvider.getAdShowEventParameters());
                Log.v(TAG, "local log - custom_ad_impression , params - " + mInterstitialsProvider.createFirebaseAdImpressionEvent());
                mInterstitialAdShowCallback.onAdShowedFullScreenContent(location);
            }


            @Override
            public void onAdClosed(String location) {
                synchronized (TTPInterstitialAd.this) {
                    mStatus = TTPInterstitialStatus.NotCached;
                }
                mInterstitialAdShowCallback.onAdDismissedFullScreenContent(location);
            }


            @Override
            public void onAdImpression(String location) {
                mInterstitialAdShowCallback.onAdImpression(location);
            }


            @Override
            public void onAdClicked(String location) {
                mInterstitialAdShowCallback.onAdClicked(location);
            }


            @Override
            public void onILRD(JSONObject ilrd) {
                mInterstitialAdShowCallback.onPaidEvent(ilrd);
            }
        });
    }


    public synchronized boolean notCached() {
        return (mStatus == TTPInterstitialStatus.NotCached);
    }


    public synchronized boolean cached() {
        return (mStatus == TTPInterstitialStatus.Cached);
    }


    public synchronized boolean isViewVisible() {
        return (mStatus == TTPInterstitialStatus.Showing);
    }


    public boolean keyIsEmpty() {
        return TextUtils.isEmpty(mKey);
    }


    /**
     * Only stored; nothing in this class reads it before loading or showing.
     */
    public boolean enabled() {
        return mEnabled;
    }


    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }


    public void setKey(String key) {
        mKey = key;
    }


    public String getKey() {
        return mKey;
    }


    public boolean isLoaded() {
        return mInterstitialsProvider.loaded();
    }


    /**
     * Requires both the provider's loaded flag and the Cached status.
     */
    public boolean isReady() {
        return isLoaded() && cached();
    }


    public synchronized void setStatusNotCached() {
        mStatus = TTPInterstitialStatus.NotCached;
    }


    public void cacheAdIfNeeded() {
        Log.d(TAG, "cacheAdIfNeeded:");
        if (keyIsEmpty()) {
            Log.d(TAG, "Missing interstitial key - ad will not load");
            return;
        }
        // Skips the request while Caching or Cached, or while the provider already holds an ad.
        // This prevents duplicate loads.
        if (notCached() && !isLoaded()) {
            cacheAd();
        }
    }


    public void cacheAd() {
        Log.d(TAG, "cacheAd:");
        // Set before loadAd, so a load callback fired during loadAd replaces Caching rather than
        // being overwritten by it.
        mStatus = TTPInterstitialStatus.Caching;

        mInterstitialAdLoadCallback.onRequest();
        mInterstitialsProvider.loadAd(mKey);
    }


    public void show(final String location) {
        // Runs on the UI thread. Showing is set before the provider shows, so a close or failure
        // callback afterwards resets it to NotCached.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (TTPInterstitialAd.this) {
                    mStatus = TTPInterstitialStatus.Showing;
                }
                mInterstitialsProvider.show(location);
            }
        });
    }


    public TTPInterstitialStatus getStatus() {
        return mStatus;
    }


    public boolean canShowWithoutInternetConnection() {
        return this.mInterstitialsProvider.canShowWithoutInternetConnection();
    }


    public String getAdNetwork() {
        return this.mInterstitialsProvider.getAdNetwork();
    }
}
