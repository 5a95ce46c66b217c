package com.privotec.ttplugins.admobcustomadapters.tiktokcustomadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.List;

@Keep
public class TTPTikTokCustomAdapterBanners implements CustomEventBanner {

    private CustomEventBannerListener mAdmobListener;
    private final static String TAG = TTPTikTokCustomAdapterBanners.class.getSimpleName();
    private TTNativeExpressAd mTTNativeExpressAd;
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        Log.v(TAG, "requestBannerAd:: " + serverParameter);
        mAdmobListener = customEventBannerListener;
        mContext = context;

        // The TikTok app and placement ids come from the server parameter. If they don't parse,
        // the request fails with code 0 and the SDK is never initialized.
        TTPTikTokSdkWrapper.TikTokKeys keys = TTPTikTokSdkWrapper.getInstance().parseTikTokKeys(serverParameter);

        if (keys.valid) {
            // The SDK is initialized before every load, so the load always runs against an
            // initialized SDK.
            TTPTikTokSdkWrapper.getInstance().initSdk(context, keys.appId, keys.appName);
            TTPTikTokSdkWrapper.getInstance().loadBannersAd(keys.placementId, adSize.getWidth(), adSize.getHeight(), new TTPTikTokSdkWrapper.BannersListener() {
                @Override
                public void onError(int code, String message) {
                    mAdmobListener.onAdFailedToLoad(code);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    Log.v(TAG, "onNativeExpressAdLoad");
                    // A null or empty ad list counts as a load failure with code 0 rather than a
                    // silent success.
                    if (ads == null || ads.size() == 0) {
                        Log.v(TAG, "onNativeExpressAdLoad:ads == null || ads.size() == 0");
                        mAdmobListener.onAdFailedToLoad(0);
                        return;
                    }
                    // Only the first ad is used. It replaces any earlier one, so onDestroy only
                    // destroys the latest.
                    mTTNativeExpressAd = ads.get(0);
                    mTTNativeExpressAd.setExpressInteractionListener(mExpressAdInteractionListener);
                    bindDislike(mTTNativeExpressAd);
                    // The load is not reported here. AdMob gets onAdLoaded only from
                    // onRenderSuccess, with the rendered view, and a render failure is reported as
                    // a load failure.
                    mTTNativeExpressAd.render();
                }
            });
        } else {
            Log.e( TAG, "not able to parse optional param for Tik Tok keys. will not request interstitial" );
            mAdmobListener.onAdFailedToLoad(0);
        }
    }

    @Override
    public void onDestroy() {
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Each callback checks the AdMob listener for null, because the ad may call back when no
     * request has set it.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener mExpressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            Log.v(TAG, "onAdClicked");
            if (mAdmobListener != null) {
                mAdmobListener.onAdClicked();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            Log.v(TAG, "onAdShow");
            if (mAdmobListener != null) {
                // An SDK impression is reported to AdMob as the ad opening.
                mAdmobListener.onAdOpened();
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            Log.e(TAG," onBannerFailed::code:" + code + "," + msg);
            if (mAdmobListener != null) {
                mAdmobListener.onAdFailedToLoad(code);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            Log.v(TAG, "onRenderSuccess");
            if (mAdmobListener != null) {
                mAdmobListener.onAdLoaded(view);
            }
        }
    };

    private Context mContext;

    /**
     * Choosing a dislike reason is reported to AdMob as the ad closing. Cancel and refuse are
     * ignored.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String s) {
                Log.v(TAG," onSelected::" + position);
                mAdmobListener.onAdClosed();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });

    }
}
