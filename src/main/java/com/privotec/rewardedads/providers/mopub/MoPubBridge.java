package com.privotec.rewardedads.providers.mopub;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.AppLifeCycleResumeState;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.ConfigurationFetcherHelper;
import com.privotec.publishingsdk.rewardedads.AdsProviderBridgeImpl;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wraps MoPub rewarded video. A 30 s poll keeps one video loaded, and mRequestSent stops
 * overlapping load requests.
 */
public class MoPubBridge extends AdsProviderBridgeImpl {
    private static final String TAG = MoPubBridge.class.getSimpleName();
    private String mAdKey;
    private Activity mActivity;
    private Timer mTimer;
    private Timer mSendTimer;
    /**
     * Volatile because the poll and watchdog timers write and read it from their own threads.
     */
    private volatile Boolean mRequestSent;
    private MoPubDelegate mMoPubDelegate;


    public MoPubBridge() {
        mRequestSent = false;
        mTimer = null;
        mSendTimer = null;
        // Polling starts before init. requestRv returns early until mMoPubDelegate exists.
        initTimer();
    }

    /**
     * Setting true arms a 30 s watchdog that clears the flag if no load callback arrives. Setting
     * false cancels it. Synchronized with requestRv.
     */
    public synchronized void setRequestSent(Boolean p_value) {
        Log.v(TAG,"setRequestSent " + p_value);
        mRequestSent = p_value;
        if (mRequestSent) {
            if (mSendTimer != null) {
                mSendTimer.cancel();
            }
            // Reset the pending-request flag if no load callback arrives in time
            mSendTimer = new Timer();
            mSendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.v(TAG,"setRequestSent false");
                    mRequestSent = false;
                }
            }, 1000 * 30);

        }
        else  {
            if (mSendTimer != null) {
                mSendTimer.cancel();
            }
            mSendTimer = null;
        }

    }

    @Override
    public boolean validateCredentials(ConfigurationFetcherHelper p_configuration) {
        boolean retcode = true;

        String moPubKey = p_configuration.getString("moPubAdUnitId");

        if ((moPubKey == null) || (moPubKey.isEmpty())) {
            retcode = false;
        }

        return retcode;
    }

    @Override
    public boolean internalIsAdReady() { return MoPubRewardedVideos.hasRewardedVideo(mAdKey); }

    @Override
    public void init(AdsProviderDelegate delegate,ConfigurationFetcherHelper p_configuration,Activity p_activity) {
        mName = "MoPub-RV";
        mMoPubDelegate = new MoPubDelegate(delegate, this);
        mProviderDelegate = mMoPubDelegate;

        mActivity = p_activity;
        // Forwards activity lifecycle events to MoPub. Polling stops on pause and restarts on
        // resume.
        ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            @Override
            public void onResume(AppLifeCycleResumeState p_type) {
                MoPub.onResume(mActivity);
                initTimer();
            }

            @Override
            public void onPaused() {
                MoPub.onPause(mActivity);
                if (mTimer != null) {
                    // A cancelled Timer cannot be reused, so it is nulled to let initTimer create
                    // a new one on resume.
                    mTimer.cancel();
                }
                mTimer = null;
            }

            @Override
            public boolean onBackPressed() {
                boolean retcode = false;
                // Back is consumed and passed to MoPub only while a video is on screen.
                if ((mMoPubDelegate != null) && (mMoPubDelegate.isWaitingForClose())) {
                    MoPub.onBackPressed(mActivity);
                    retcode = true;
                }
                return retcode;
            }

            @Override
            public void onStart() {
                MoPub.onStart(mActivity);
            }

            @Override
            public void onStop() {
                MoPub.onStop(mActivity);
            }

            @Override
            public void onDestroy() {
                MoPub.onDestroy(mActivity);
            }
        });

        mAdKey = p_configuration.getString("moPubAdUnitId");
        // Without an ad unit id the provider stays disabled, since mEnabled is never set. The
        // lifecycle handler is already registered.
        if((mAdKey == null || (mAdKey.isEmpty()))) {
            return;
        }

        MoPubRewardedVideos.initializeRewardedVideo(p_activity);

        MoPubRewardedVideos.setRewardedVideoListener(mMoPubDelegate);
        Log.v(TAG,"init requesting new rewarded ad.");

        requestRv();
        mEnabled = true;
    }

    private void initTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            // Zero delay and a 30000 ms period: one request right away, then every 30 s.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    requestRv();
                }
            }, 0, 1000 * 30);
        }
    }

    /**
     * Loads only when no video is ready, no request is pending and no video is on screen.
     */
    protected synchronized void requestRv() {
        if (mMoPubDelegate == null)  {
            Log.v(TAG,"requestRv provider was initialized yet, cant ask for video.");
            return;
        }
        boolean isRvReady = MoPubRewardedVideos.hasRewardedVideo(mAdKey);
        Log.v(TAG,"requestRv hasRewardedVideo: " + isRvReady + " mRequestSent: " + mRequestSent + " isWaitingForClose: " + mMoPubDelegate.isWaitingForClose());
        if (!isRvReady && !mRequestSent && !mMoPubDelegate.isWaitingForClose()) {
            Log.v(TAG,"requestRv requesting new rewarded ad.");
            // The flag is set before loading, so a load callback arriving during the call clears
            // it instead of being overwritten.
            setRequestSent(true);
            MoPubRewardedVideos.loadRewardedVideo(mAdKey);
        }
    }

    @Override
    public boolean isAdReady() {
        Log.d(TAG, "isAdReady for key=" + mAdKey + " returned " + (( mEnabled && MoPubRewardedVideos.hasRewardedVideo(mAdKey) ? "YES":"NO")));
        // Unlike internalIsAdReady, this also requires mEnabled, which only init sets once an ad
        // unit id is present.
        return mEnabled && MoPubRewardedVideos.hasRewardedVideo(mAdKey);
    }

    @Override
    public boolean showAd()
    {
        boolean retcode = false;
        if (isAdReady()) {
            retcode = true;
            Log.d(TAG, "showAd for key=" + mAdKey);
            MoPubRewardedVideos.showRewardedVideo(mAdKey);
        }
        return retcode;
    }

    @Override
    public void onResume(AppLifeCycleResumeState p_type) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public String getName() { return mName; }
}
