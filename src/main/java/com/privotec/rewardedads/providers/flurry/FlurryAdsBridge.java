package com.privotec.rewardedads.providers.flurry;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.ads.FlurryAdInterstitial;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

/**
 * Rewarded-video bridge for Flurry. Each request replaces the ad object from a background thread,
 * which is why it is volatile.
 */
public class FlurryAdsBridge extends AdsProviderBridgeImpl {
	private static final String TAG = FlurryAdsBridge.class.getSimpleName();
	private volatile FlurryAdInterstitial mFlurryAdInterstitial;
	private Activity                    mActivity;
	private AdsProviderDelegate         mDelegate;
	private ConfigurationFetcherHelper  mKeys;

	@Override
	public void init(AdsProviderDelegate delegate, ConfigurationFetcherHelper keys, Activity activity) {
		mEnabled    = true;
		mKeys       = keys;
		mName       = "Flurry-RV";
		mActivity   = activity;
		mDelegate   = delegate;
		requestNewAd();
	}

	/**
	 * Returns at once and builds a new interstitial and listener on a new thread. Any exception
	 * disables the bridge until init runs again.
	 */
	public void requestNewAd() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					String flurryVideoSpace = mKeys.getString("flurryVideoSpace");
					mFlurryAdInterstitial = new FlurryAdInterstitial(mActivity, flurryVideoSpace);
					// The delegate's constructor registers "Flurry-RV" again, so every request
					// re-registers the provider.
					FlurryAdsDelegate flurryAdsDelegate = new FlurryAdsDelegate(mDelegate, FlurryAdsBridge.this);
					mProviderDelegate = flurryAdsDelegate;
					mFlurryAdInterstitial.setListener(flurryAdsDelegate);
					mFlurryAdInterstitial.fetchAd();
				} catch (Exception e) {
					Log.e(TAG, "FlurryAdsBridge failed initialization, Exception:  " + e.getMessage());
					mEnabled = false;
				}
			}
		});
	   t.start();
	}

	@Override
	public boolean isAdReady() {
		boolean retval = false;
		// The ad is null until the background thread has built the first interstitial.
		if (mEnabled && mFlurryAdInterstitial != null) {
			retval = mFlurryAdInterstitial.isReady();
		}
		Log.d(TAG, "isAdReady returned " + (retval ? "YES" : "NO"));
		return retval;
	}

	@Override
	public boolean showAd() {
		boolean shown = false;
		if (isAdReady()) {
			Log.d(TAG, "showAd.");
			mFlurryAdInterstitial.displayAd();
			shown = true;
		}
		return shown;
	}

	@Override
	public void onResume (AppLifeCycleResumeState resumeState) {
		// On resume a fetch starts only when the bridge is enabled and the current ad is not
		// ready.
		if (mEnabled && mFlurryAdInterstitial != null && !mFlurryAdInterstitial.isReady()) {
			mFlurryAdInterstitial.fetchAd();
		}
	};

	@Override
    public void onPaused () {

	}

	@Override
	public String getName() {
		return "FlurryAds";
	}

	@Override
	public boolean validateCredentials(ConfigurationFetcherHelper keys) {
		// Credentials are valid only when flurryVideoSpace is present and non-empty.
		String key = keys.getString("flurryVideoSpace");
		return (key != null && !key.isEmpty());
	}

	@Override
	public boolean internalIsAdReady() {
		return mFlurryAdInterstitial != null && mFlurryAdInterstitial.isReady();
	}
}
