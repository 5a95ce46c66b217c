package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.app.Activity;

import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mopub.common.MoPub;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPForwardConsentInter;
import com.privotec.ttplugins.ttpcore.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Each test primes the shared forwarder with one consent, then checks that repeating it logs
 * nothing and that a change is forwarded.
 */
@RunWith(RobolectricTestRunner.class)
public class TTPForwardConsentRVTest {

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).create().get();
    private final TestHost.FakeAnalytics mAnalytics = new TestHost.FakeAnalytics();

    @Test
    public void rewardedForwardsOncePerConsentChange() {
        TTPForwardConsentRV forward = TTPForwardConsentRV.sharedInstance();
        // Sets a known starting consent whatever an earlier call left; clear() then drops what
        // this call logged.
        forward.setConsent(mActivity, true, false, null, true, mAnalytics);
        mAnalytics.clear();
        forward.setConsent(mActivity, true, false, null, true, mAnalytics);
        // An unchanged consent is not forwarded again.
        assertEquals(0, mAnalytics.events.size());
        forward.setConsent(mActivity, false, true, "v2", true, mAnalytics);
        assertEquals(Boolean.FALSE, MoPub.getPersonalInformationManager().getConsent());
        assertEquals(Integer.valueOf(0), MIntegralSDKFactory.getMIntegralSDK().getUserPrivateInfoType("authority_all_info"));
        // Every event logged by the change must be forwardConsentMode with providers 1, and the
        // last one must name admob.
        assertEquals(mAnalytics.events.size(), count("1:forwardConsentMode"));
        assertEquals("admob", mAnalytics.params.get(mAnalytics.params.size() - 1).optString("adNetwork"));
    }

    @Test
    public void interstitialForwardsOncePerConsentChange() {
        TTPForwardConsentInter forward = TTPForwardConsentInter.sharedInstance();
        forward.setConsent(mActivity, false, false, null, true, mAnalytics);
        mAnalytics.clear();
        forward.setConsent(mActivity, false, false, null, true, mAnalytics);
        assertEquals(0, mAnalytics.events.size());
        forward.setConsent(mActivity, true, false, null, true, mAnalytics);
        assertEquals(Boolean.TRUE, MoPub.getPersonalInformationManager().getConsent());
        assertEquals(7, count("1:forwardConsentMode"));
    }

    private int count(String event) {
        int n = 0;
        for (String e : mAnalytics.events) if (e.equals(event)) n++;
        return n;
    }
}
