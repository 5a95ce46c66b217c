package com.privotec.rewardedads.providers.hyprmx;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OnOffersAvailableResponseListener;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

/**
 * Receives HyprMx offer and display callbacks and forwards them as "HyprMx" events. Holds the
 * single current offer and counts consecutive fetch failures to set the retry delay.
 */
public class HyprMxDelegate extends ProvidersDelegate implements OnOffersAvailableResponseListener, HyprMXHelper.HyprMXListener
{
	private static final String TAG = HyprMxDelegate.class.getSimpleName();

	private Activity mActivity;
	private HyprMxBridge mBridge;
	private boolean mRetcode = false;
	private Offer mOffer;

	private int mErrorCount = 0;

	public HyprMxDelegate(AdsProviderDelegate p_delegate, Activity p_activity, HyprMxBridge p_bridge)
	{
		mBridge = p_bridge;
		mActivity = p_activity;
		mDelegate = p_delegate;
		mEnabled = true;
		mErrorCount = 0;

		mDelegate.registerProvider("HyprMx");

		ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate()
		{
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data)
			{
				// Reset so this handler returns true only when onOfferCancelled or
				// onOfferCompleted set it during processActivityResult.
				mRetcode = false;
				HyprMXHelper.getInstance().processActivityResult(mActivity, requestCode, resultCode, data, HyprMxDelegate.this);
				// After any activity result, a new offer fetch is scheduled 500 ms later.
				mBridge.reScheduleTimer(500);
				return mRetcode;
			}
		});
	}

	public AdsProviderDelegate getDelegate()
	{
		return mDelegate;
	}

	public Offer getOffer()
	{
		return mOffer;
	}

	public void clearOffer()
	{
		mOffer = null;
	}

	@Override
	public void onNoContentAvailable() { }

	@Override
	public void onError(int p_statusCode, Exception p_exception)
	{
		mErrorCount++;

		Log.d(TAG, "onError: " + p_exception.getMessage() + " statusCode: " + p_statusCode);
		mDelegate.adIsNotReady("HyprMx");
		// Backoff grows with consecutive failures: 5000 ms, then 10000 ms, then 30000 ms from the
		// third on. The count is shared with onNoOffersAvailable and resets only in
		// onOffersAvailable.
		mBridge.reScheduleTimer((mErrorCount >= 3) ? 30000 : mErrorCount * 5000);
	}

	@Override
	public void onOffersAvailable(OffersAvailableResponse p_offersAvailableResponse)
	{
		mErrorCount = 0;
		mOffer = p_offersAvailableResponse.getOffer();
		Log.d(TAG, "ad is ready");
		mDelegate.adIsReady("HyprMx");
	}

	@Override
	public void onNoOffersAvailable(OffersAvailableResponse p_offersAvailableResponse)
	{
		mErrorCount++;
		Log.d(TAG, "ad is not ready");
		mDelegate.adIsNotReady("HyprMx");
		mBridge.reScheduleTimer((mErrorCount >= 3) ? 30000 : mErrorCount * 5000);
	}

	@Override
	public void onOfferCancelled(Offer p_offer)
	{
		// The reward decision is reported before adDidClose, then the provider is marked not
		// ready.
		mDelegate.adShouldNotReward("HyprMx");
		mDelegate.adDidClose("HyprMx");
		mDelegate.adIsNotReady("HyprMx");
		mRetcode = true;
	}

	// This method is called when the ad has completed and the user should be rewarded.
	@Override
	public void onOfferCompleted(Offer p_offer)
	{
		mDelegate.adShouldReward("HyprMx");
		mDelegate.adDidClose("HyprMx");
		mDelegate.adIsNotReady("HyprMx");
		mRetcode = true;
	}

	@Override
	public void onUserOptedOut()
	{ }
}
