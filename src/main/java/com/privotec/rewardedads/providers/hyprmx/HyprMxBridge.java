package com.privotec.rewardedads.providers.hyprmx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.hyprmx.android.sdk.HyprMXHelper;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Wraps HyprMx as a rewarded-ad provider. The delegate holds at most one offer, and failed fetches
 * are retried on a single timer.
 */
public class HyprMxBridge extends AdsProviderBridgeImpl
{
	private static final String TAG = HyprMxBridge.class.getSimpleName();

	private Activity mActivity;
	private HyprMxDelegate mDelegate;
	private Timer mTimer;

	@Override
	public boolean validateCredentials(ConfigurationFetcherHelper p_configuration)
	{
		boolean retcode = true;
		String hyprMxDistributorId = p_configuration.getString("hyprMxDistributorId");
		String hyprMxPropertyId = p_configuration.getString("hyprMxPropertyId");
		if ((hyprMxDistributorId == null) || (hyprMxDistributorId.isEmpty()) || (hyprMxPropertyId == null) || (hyprMxPropertyId.isEmpty()))
		{
			retcode = false;
		}
		return retcode;
	}

	@Override
	public boolean internalIsAdReady() { return mEnabled && isAdReady(); }

	@Override
	public void init(AdsProviderDelegate p_delegate, ConfigurationFetcherHelper p_configuration, Activity p_activity)
	{
		mActivity = p_activity;
		mName = "HyprMx";

		mTimer = null;
		// Both fields hold the same delegate. Its constructor registers "HyprMx" and an
		// activity-result handler, so each init call adds another registration.
		mProviderDelegate = mDelegate = new HyprMxDelegate(p_delegate, mActivity, this);

		String hyprMxDistributorId = p_configuration.getString("hyprMxDistributorId");
		String hyprMxPropertyId = p_configuration.getString("hyprMxPropertyId");
		Log.d(TAG, "init with hyprMxDistributorId: " + hyprMxDistributorId + " hyprMxPropertyId: " + hyprMxPropertyId);

		// A random user id is generated once and persisted for later sessions
		SharedPreferences prefs = mActivity.getSharedPreferences("HyperMxUserId", Context.MODE_PRIVATE);
		String hyperMxUserId = prefs.getString("HyperMxUserId", null);
		if(hyperMxUserId == null) {
			hyperMxUserId = UUID.randomUUID().toString();
			prefs.edit().putString("HyperMxUserId", hyperMxUserId).apply();
		}
		// The SDK must be set up here before requestAd, because requestAd uses the no-argument
		// getInstance.
		HyprMXHelper.getInstance(mActivity, hyprMxDistributorId, hyprMxPropertyId, hyperMxUserId, false);
		requestAd();
	}

	public void requestAd() {
		// Clearing first makes isAdReady report false until the new offers response arrives.
		mDelegate.clearOffer();
		HyprMXHelper.getInstance().getOffers(mDelegate);
	}

	public void reScheduleTimer(long timeout)
	{
		// Only one retry is pending at a time. A new schedule replaces any earlier one.
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread, not the UI thread.
				requestAd();
			}
		}, timeout);
	}

	@Override
	public boolean isAdReady() {
		return mDelegate.getOffer() != null;
	}

	@Override
	public boolean showAd()
	{
		Log.d(TAG, "show");
		boolean retcode = false;
		if(isAdReady()) {
			// Listeners hear adWillShow before the offer is displayed.
			mDelegate.getDelegate().adWillShow("HyprMx");
			HyprMXHelper.getInstance().displayOffer(mActivity, mDelegate.getOffer());
			retcode = true;
		}
		return retcode;
	}

	@Override
	public void onResume(AppLifeCycleResumeState p_type)
	{
		// Refetches on resume only when the SDK is initialized and no offer is held. This also
		// recovers a retry that onPaused dropped.
		if ((HyprMXHelper.getInstance().isInitialized()) && (mDelegate.getOffer() == null))
		{
			requestAd();
		}
	}

	@Override
	public void onPaused()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public String getName() { return "HyprMx"; }
}
