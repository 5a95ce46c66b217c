/*
 * Writes each cross-promotion event to the debug log under the class's name, adding the error
 * message where there is one.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion.android;

import android.app.Activity;
import android.util.Log;

import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionDelegate;

/**
 * A native app's cross promotion: Chartboost shows the ad itself, so the events are only logged.
 */
public class TTPNativeCrossPromotionDelegate implements TTPCrossPromotionDelegate {

    private static final String TAG = TTPNativeCrossPromotionDelegate.class.getSimpleName();

    /**
     * Read only by onLoaded, which logs the activity's local class name.
     */
    private final Activity mActivity;

    public TTPNativeCrossPromotionDelegate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onLoaded() {
        Log.d(TAG, "onLoaded: " + mActivity.getLocalClassName());
    }

    @Override
    public void onFailedLoading(String errorMessage) {
        // Nothing is retried or passed on; the error only reaches the log.
        Log.d(TAG, "onFailedLoading: " + errorMessage);
    }

    @Override
    public void onShown() {
        Log.d(TAG, "onShown");
    }

    @Override
    public void onShowFailed(String errorMessage) {
        Log.d(TAG, "onShowFailed: " + errorMessage);
    }

    @Override
    public void onClosed() {
        Log.d(TAG, "onClosed");
    }

    @Override
    public void onClicked() {
        Log.d(TAG, "onClicked");
    }
}
