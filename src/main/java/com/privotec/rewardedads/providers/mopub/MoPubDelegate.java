package com.privotec.rewardedads.providers.mopub;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.Set;

/**
 * Forwards MoPub rewarded-video callbacks as "MoPub-RV" events. Tracks whether a video is on
 * screen so the bridge can hold off loading and route back presses.
 */
public class MoPubDelegate extends ProvidersDelegate implements MoPubRewardedVideoListener
{
    private static String TAG = MoPubDelegate.class.getSimpleName();
    private boolean mWaitingForClose;
    private MoPubBridge mBridge;

    public boolean isWaitingForClose() { return mWaitingForClose; }

    public MoPubDelegate(AdsProviderDelegate p_delegate, MoPubBridge p_bridge) {
        mBridge = p_bridge;
        mDelegate = p_delegate;

        mEnabled = true;
        mWaitingForClose = false;

        mDelegate.registerProvider("MoPub-RV");
    }

    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Log.v(TAG,"onRewardedVideoLoadSuccess");
        // Clears the pending flag and its watchdog so the next poll may load again.
        mBridge.setRequestSent(false);
        mDelegate.adIsReady("MoPub-RV");
    }

    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG,"onRewardedVideoLoadFailure: " + errorCode.toString());
        mBridge.setRequestSent(false);
        mDelegate.adIsNotReady("MoPub-RV");
    }

    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        // While true, requestRv skips loading and back presses go to MoPub.
        mWaitingForClose = true;
        Log.v(TAG,"onRewardedVideoStarted");
        mDelegate.adWillShow("MoPub-RV");
    }

    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG,"onRewardedVideoPlaybackError: " + errorCode.toString());
        mWaitingForClose = false;
        mDelegate.adIsNotReady("MoPub-RV");
        mDelegate.adDidClose("MoPub-RV");
        // Asks for the next video at once instead of waiting up to 30 s for the poll.
        mBridge.requestRv();
    }

    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Log.v(TAG,"onRewardedVideoClosed");
        mWaitingForClose = false;
        mDelegate.adIsNotReady("MoPub-RV");
        mDelegate.adDidClose("MoPub-RV");
        mBridge.requestRv();
    }

    /**
     * The reward decision arrives separately from the close, which comes through
     * onRewardedVideoClosed.
     */
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        Log.v(TAG,"onRewardedVideoCompleted: " + reward.isSuccessful());
        if (reward.isSuccessful()) {
            mDelegate.adShouldReward("MoPub-RV");
        }
        else {
            mDelegate.adShouldNotReward("MoPub-RV");
        }
    }
}
