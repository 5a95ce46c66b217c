/*
 * One shared factory keeps the activity last given to setActivity and passes it, with the
 * listener, to each new TTPHouseInterstitial.
 */
package com.privotec.ttplugins.ttpcore.common.houseinterstitial;

import android.app.Activity;

import com.privotec.ttplugins.ttpcore.interfaces.delegates.TTPHouseInterstitialListener;

/**
 * Creates this SDK's own interstitials on the host activity, which the start hands it.
 */
public class TTPHouseInterstitialFactory {

    private static final TTPHouseInterstitialFactory sInstance = new TTPHouseInterstitialFactory();

    private Activity mActivity;

    public static TTPHouseInterstitialFactory getInstance() {
        return sInstance;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * setActivity has to run first; until then mActivity is null, and that is what the
     * interstitial receives.
     */
    public TTPHouseInterstitial createHouseInterstitial(TTPHouseInterstitialListener listener) {
        return new TTPHouseInterstitial(mActivity, listener);
    }
}
