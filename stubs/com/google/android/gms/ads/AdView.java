/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner view: loading it fills it with a solid green placeholder of its ad size, which a tap
 * clicks.
 */
public class AdView extends FrameLayout {
    private AdSize mAdSize;
    private String mAdUnitId = "";
    private AdListener mAdListener = new AdListener() {};
    private OnPaidEventListener mOnPaidEventListener;
    private ResponseInfo mResponseInfo;
    private boolean mPaused = false;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mResponseInfo != null) {
                mAdListener.onAdClicked();
                mAdListener.onAdOpened();
            }
        });
    }

    /**
     * Loads without checking the ad size or unit ID, unlike the Mobile Ads SDK, which throws
     * IllegalStateException when either is unset.
     */
    public void loadAd(AdRequest request) {
        AdLoader.load(mAdUnitId, request, new AdLoader.Result() {
            @Override
            public void onLoaded(ResponseInfo responseInfo) {
                mResponseInfo = responseInfo;
                if (getChildCount() == 0) {
                    View placeholder = new View(getContext());
                    placeholder.setBackgroundColor(0xFF2E7D32);
                    addView(placeholder, mAdSize == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                            : new LayoutParams(mAdSize.getWidthInPixels(getContext()),
                                    mAdSize.getHeightInPixels(getContext()), Gravity.CENTER));
                }
                mAdListener.onAdLoaded();
                mAdListener.onAdImpression();
                if (mOnPaidEventListener != null) {
                    mOnPaidEventListener.onPaidEvent(new AdValue(3, "USD", FullScreenAd.PAID_VALUE_MICROS));
                }
            }

            @Override
            public void onFailed(LoadAdError error) {
                mAdListener.onAdFailedToLoad(error);
            }
        });
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return mOnPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }
}
