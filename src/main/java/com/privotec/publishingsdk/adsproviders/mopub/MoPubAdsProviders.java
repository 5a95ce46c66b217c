package com.privotec.publishingsdk.adsproviders.mopub;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

/**
 * Banner provider with one MoPub view, built in the constructor and placed in the layout that
 * createAdView returns.
 */
public class MoPubAdsProviders implements AdsProviders {
    private static final String TAG = MoPubAdsProviders.class.getSimpleName();
    private RelativeLayout mRelativeLayout;
    private MoPubView mMoPubView;
    private AdsProvidersDelegate mDelegate;
    private String mAdKey;
    private String mOrientation;
    private Activity mActivity;
    private int mWidth;
    private int mHeight;

    public MoPubAdsProviders(final Activity activity, final String adKey, String orientation) {
        // The view is destroyed when the app's lifecycle manager reports onDestroy, not when the
        // returned layout is dropped.
        ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            @Override
            public void onDestroy() {
                if (mMoPubView != null)
                    mMoPubView.destroy();
            }
        });
        mActivity = activity;
        mOrientation = orientation;
        mAdKey = adKey;
        mMoPubView = new MoPubView(activity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mMoPubView.setLayoutParams(lp);
        mMoPubView.setAdUnitId(adKey);

        // These callbacks call mDelegate, which only createAdView sets, so createAdView must run
        // before requestAd.
        mMoPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                Log.v(TAG, "onBannerLoaded");
                mDelegate.requestCompleted();
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Log.v(TAG, "onBannerFailed");
                mDelegate.requestFailed();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                Log.v(TAG, "onBannerClicked");
                mDelegate.bannerTapped();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });
    }

    /**
     * Width and height stay 0 until createAdView has run.
     */
    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public void requestAd() {
        if (mMoPubView != null)
            mMoPubView.loadAd();
    }

    @Override
    public void setAdKey(String adKey) {
        // The new unit applies to the existing view and takes effect from the next requestAd.
        mAdKey = adKey;
        mMoPubView.setAdUnitId(adKey);
    }

    @Override
    public View createAdView(AdsProvidersDelegate delegate) {
        mDelegate = delegate;
        mRelativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mRelativeLayout.setLayoutParams(lp);
        mRelativeLayout.addView(mMoPubView);
        // Sizes are fixed per size class, for example medium gives 480x60. Any class other than
        // large or medium gets 320x50.
        switch (Utils.calculateBannerSize(mActivity, mOrientation)) {
            case BannerSizeLarge:
                mWidth = 720;
                mHeight = 90;
                break;
            case BannerSizeMedium:
                mWidth = 480;
                mHeight = 60;
                break;
            default:
                mWidth = 320;
                mHeight = 50;
        }
        return mRelativeLayout;
    }
}
