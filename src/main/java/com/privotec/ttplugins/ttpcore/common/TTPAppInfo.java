/*
 * Holds the host activity so services can reach it.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.app.Activity;

public class TTPAppInfo {

    private final Activity mActivity;

    public TTPAppInfo(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
