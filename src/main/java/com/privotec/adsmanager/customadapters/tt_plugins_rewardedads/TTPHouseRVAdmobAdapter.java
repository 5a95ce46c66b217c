package com.privotec.adsmanager.customadapters.tt_plugins_rewardedads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.privotec.ttplugins.ttpcore.common.houseinterstitial.TTPHouseInterstitial;
import com.privotec.ttplugins.ttpcore.common.houseinterstitial.TTPHouseInterstitialFactory;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.TTPHouseInterstitialListener;

import java.util.List;

/**
 * AdMob mediation adapter that plays a house interstitial in place of a rewarded ad. One object
 * acts as the adapter, as the rewarded ad handed to AdMob, and as the listener for the house
 * interstitial's events.
 */
public class TTPHouseRVAdmobAdapter extends Adapter implements MediationRewardedAd, TTPHouseInterstitialListener {

    private static final String TAG = TTPHouseRVAdmobAdapter.class.getSimpleName();

    private MediationRewardedAdCallback mRewardedAdCallback;
    TTPHouseInterstitial mHouseInterstitial;


    @Override
    public void showAd(Context context) {
        // A new house interstitial is created on every show, with this object as its listener, so
        // its events come back to onShown, onClosed and onClicked.
        mHouseInterstitial = TTPHouseInterstitialFactory.getInstance().createHouseInterstitial(this);
        mHouseInterstitial.show();
        Log.d(TAG, TAG + "  showAd");
    }


    public void initialize(Context context,
                           InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> list) {

        Log.d(TAG, TAG + "  initialize");
        // There is nothing to set up, so success is reported immediately.
        initializationCompleteCallback.onInitializationSucceeded();
    }


    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(1, 0, 0);
    }


    @Override
    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(1, 0, 0);
    }


    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // Loading makes no request and succeeds at once. The returned callback is kept for
        // forwarding events; until then it is null and the event handlers do nothing.
        mRewardedAdCallback = callback.onSuccess(this);
        Log.d(TAG, TAG + "  loadRewardedAd");
    }


    @Override
    public void onShown() {
        Log.d(TAG, TAG + "  onShown");
        if (this.mRewardedAdCallback != null) {
            this.mRewardedAdCallback.onAdOpened();
            this.mRewardedAdCallback.onVideoStart();
            this.mRewardedAdCallback.reportAdImpression();
        }
    }


    @Override
    public void onClosed() {
        Log.d(TAG, "onShown" + "  onShown");
        if (this.mRewardedAdCallback != null) {
            // Closing always grants a reward, whether or not the ad ran to the end: type
            // "houseInter", amount 0. The reward is sent before onAdClosed.
            this.mRewardedAdCallback.onVideoComplete();
            this.mRewardedAdCallback.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "houseInter";
                }


                @Override
                public int getAmount() {
                    return 0;
                }
            });
            this.mRewardedAdCallback.onAdClosed();
        }
    }


    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked" + "  onShown");
        if (this.mRewardedAdCallback != null) {
            this.mRewardedAdCallback.reportAdClicked();
        }
    }
}
