package com.privotec.publishingsdk.adsproviders.mopub;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

/**
 * Interstitial provider that reports to a LocationInternalDelegate. It always passes null as the
 * location and itself as the provider.
 */
public class MoPubInterstitialsAdsProviders implements InterstitialsAdsProviders {
    private static final String TAG = MoPubInterstitialsAdsProviders.class.getSimpleName();
    private LocationInternalDelegate mDelegate;
    private MoPubInterstitial mInterstitial;
    private String mAdKey;
    private Activity mActivity;

    public MoPubInterstitialsAdsProviders(final Activity activity, final String adKey, final LocationInternalDelegate delegate) {
        ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            @Override
            public void onDestroy() {
                if (mInterstitial != null)
                    mInterstitial.destroy();
            }
        });
        mDelegate = delegate;
        mActivity = activity;
        mAdKey = adKey;
        // The interstitial is created later on the UI thread, so it does not exist yet when the
        // constructor returns. show and cacheAd need it to exist.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitial = new MoPubInterstitial(activity, adKey);
                mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        mDelegate.onLocationLoaded(null, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        // Every MoPub error code is reported as the same base error.
                        mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        mDelegate.onShown(null, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {
                        mDelegate.onClicked(null, MoPubInterstitialsAdsProviders.this);
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        mDelegate.onClosed(null, MoPubInterstitialsAdsProviders.this);
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        mInterstitial.show();
    }

    @Override
    public void stopAds() {
    }

    @Override
    public boolean cacheAd() {
        // A load starts only when no ad is ready. The method returns true either way, so the
        // result says nothing about readiness.
        if (!mInterstitial.isReady()) {
            mInterstitial.load();
        }
        return true;
    }

    @Override
    public String getName() {
        // Fixed identifier for this provider.
        return "mopub";
    }

}
