package com.privotec.ttplugins.tt_plugins_interstitials;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.privotec.ttplugins.ttpcore.common.houseinterstitial.TTPHouseInterstitial;
import com.privotec.ttplugins.ttpcore.common.houseinterstitial.TTPHouseInterstitialFactory;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.TTPHouseInterstitialListener;

/**
 * This adapter reports the ad as loaded at once. Show, close and click events from the house
 * interstitial are forwarded to AdMob.
 */
@Keep
public class TTPHouseInterstitialAdmobAdapter implements CustomEventInterstitial, TTPHouseInterstitialListener {
    TTPHouseInterstitial mHouseInterstitial;
    CustomEventInterstitialListener mListener;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String s, MediationAdRequest mediationAdRequest, Bundle bundle) {
        mHouseInterstitial = TTPHouseInterstitialFactory.getInstance().createHouseInterstitial(this);
        mListener = customEventInterstitialListener;
        // Nothing is fetched, so the load succeeds immediately after the interstitial object is
        // created.
        mListener.onAdLoaded();
    }

    @Override
    public void showInterstitial() {
        // Calling show before any request does nothing.
        if (mHouseInterstitial != null) {
            mHouseInterstitial.show();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onShown() {
        // The forwarded events assume a request has already set mListener.
        mListener.onAdOpened();
    }

    @Override
    public void onClosed() {
        mListener.onAdClosed();
    }

    @Override
    public void onClicked() {
        mListener.onAdClicked();
    }
}
