package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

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

@Keep
public class TTPHouseRVAdmobAdapter extends Adapter implements MediationRewardedAd, TTPHouseInterstitialListener {

    private static final String TAG = TTPHouseRVAdmobAdapter.class.getSimpleName();
    private MediationRewardedAdCallback mRewardedAdCallback;
    TTPHouseInterstitial mHouseInterstitial;

    @Override
    public void showAd(@NonNull Context context) {
        // A new house interstitial is created on every show instead of at load time.
        mHouseInterstitial = TTPHouseInterstitialFactory.getInstance().createHouseInterstitial(this);
        mHouseInterstitial.show();
        Log.d(TAG, "TTPHouseRVAdmobAdapter  showAd");
    }

    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> list) {
        Log.d(TAG, "TTPHouseRVAdmobAdapter  initialize");
        initializationCompleteCallback.onInitializationSucceeded();

    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // The adapter and the SDK both report version 1.0.0.
        return new VersionInfo(1, 0, 0);
    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return new VersionInfo(1, 0, 0);
    }

    @Override
    public void loadRewardedAd(
            @NonNull MediationRewardedAdConfiguration mediationRewardAdConfiguration,
            @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                    callback) {
        // The load succeeds at once with no fetch. The callback returned by onSuccess receives all
        // later ad events.
        mRewardedAdCallback = callback.onSuccess(this);
        Log.d(TAG, "TTPHouseRVAdmobAdapter  loadRewardedAd");
    }

    @Override
    public void onShown() {
        Log.d(TAG, "TTPHouseRVAdmobAdapter  onShown");
        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.onAdOpened();
            // Showing is reported as opened, video started and impression, in that order.
            mRewardedAdCallback.onVideoStart();
            mRewardedAdCallback.reportAdImpression();
        }
    }

    @Override
    public void onClosed() {
        Log.d(TAG, "onShown  onShown");
        if (mRewardedAdCallback != null) {
            // Closing always grants the reward, whatever was watched. The order is video complete,
            // then reward, then closed.
            mRewardedAdCallback.onVideoComplete();
            // The reward has type "houseInter" and amount 0.
            mRewardedAdCallback.onUserEarnedReward(new RewardItem() {
                @NonNull
                @Override
                public String getType() {
                    return "houseInter";
                }

                @Override
                public int getAmount() {
                    return 0;
                }
            });
            mRewardedAdCallback.onAdClosed();
        }
    }

    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked  onShown");
        if (mRewardedAdCallback != null) {
            mRewardedAdCallback.reportAdClicked();
        }
    }
}
