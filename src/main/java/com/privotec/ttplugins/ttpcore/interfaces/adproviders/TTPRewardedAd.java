/*
 * A served ad that is shown in an activity and reports rewards to the listener it is passed.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.app.Activity;

public interface TTPRewardedAd extends TTPAd {
    void show(Activity activity, TTPRewardedAdsListener listener);
}
