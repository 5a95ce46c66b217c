package com.privotec.rewardedads.providers.flurry;

import android.util.Log;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Maps Flurry listener events to AdsProviderDelegate calls under "Flurry-RV", the same name the
 * bridge sets as mName.
 */
public class FlurryAdsDelegate extends ProvidersDelegate implements FlurryAdInterstitialListener {
    private static final String TAG = FlurryAdsDelegate.class.getSimpleName();
	private FlurryAdsBridge mBridge;
	
	public FlurryAdsDelegate(AdsProviderDelegate delegate, FlurryAdsBridge bridge) {
		assert (delegate != null);
		mDelegate   = delegate;
		mEnabled    = true;
		mDelegate.registerProvider("Flurry-RV");
		mBridge = bridge;
	}	

    @Override
    public void onAppExit(FlurryAdInterstitial interstitial) {
    }

    @Override
    public void onClicked(FlurryAdInterstitial interstitial) {
    }

    @Override
    public void onClose(FlurryAdInterstitial interstitial) {
        // After a close the ad is marked not ready and the bridge builds a new interstitial
        // instead of reusing this one.
        mDelegate.adDidClose("Flurry-RV");
        Log.d(TAG, "ad did close.");
        mDelegate.adIsNotReady("Flurry-RV");
        mBridge.requestNewAd();
    }

    @Override
    public void onDisplay(FlurryAdInterstitial interstitial) {
        mDelegate.adWillShow("Flurry-RV");
        Log.d(TAG, "ad will show.");

	}

    @Override
    public void onError(final FlurryAdInterstitial interstitial, FlurryAdErrorType errorType, int errorCode) {
	    // Only fetch errors are handled. Every other error type is ignored.
	    if (errorType == FlurryAdErrorType.FETCH) {
		    mDelegate.adIsNotReady("Flurry-RV");
		    Log.d(TAG, "Ad is not ready. Will try to fetch ad in again in (about) 30 seconds.");
		    // A one-thread scheduler is made for each error. Shutting it down right after
		    // scheduling still lets the delayed fetch run, and then its thread ends.
		    ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
		    scheduledExecutorService.schedule(new Runnable() {
                public void run() {
                    // The retry fetches on the interstitial that failed, not a new one.
                    interstitial.fetchAd();
                }
            }, 30, TimeUnit.SECONDS);
		    scheduledExecutorService.shutdown();
	    }
    }

    @Override
    public void onFetched(FlurryAdInterstitial interstitial) {
        mDelegate.adIsReady("Flurry-RV");
        Log.d(TAG, "Ad is ready.");
    }

    @Override
    public void onRendered(FlurryAdInterstitial interstitial) {

    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial interstitial) {
        // The reward is signalled only when the video completes.
        mDelegate.adShouldReward("Flurry-RV");
        Log.d(TAG, "Ad should reward.");

    }



}
