/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * A loaded full-screen ad. Showing opens a solid blue full-screen placeholder: shown, impression and a
 * paid event fire (and the reward, for rewarded formats); a tap on it is a click; closing it dismisses
 * the ad.
 */
public abstract class FullScreenAd {
    static final long PAID_VALUE_MICROS = 2500;

    private final ResponseInfo mResponseInfo;
    private FullScreenContentCallback mFullScreenContentCallback;
    private OnPaidEventListener mOnPaidEventListener;
    private boolean mShown = false;

    protected FullScreenAd(ResponseInfo responseInfo) {
        mResponseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return mFullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return mOnPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    protected void showAd(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = mFullScreenContentCallback != null ? mFullScreenContentCallback : new FullScreenContentCallback() {};
        if (mShown || activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(mShown ? 1 : 4, mShown ? "The ad has already been shown." : "The activity is finishing.", MobileAds.ERROR_DOMAIN));
            return;
        }
        mShown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(0xFF1565C0);
        placeholder.setOnClickListener(v -> callback.onAdClicked());
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (mOnPaidEventListener != null) {
            mOnPaidEventListener.onPaidEvent(new AdValue(3, "USD", PAID_VALUE_MICROS));
        }
        // Grants the reward as soon as the ad shows, unlike the Mobile Ads SDK, which grants it
        // only once the user earns it.
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return "reward";
                }
            });
        }
    }
}
