package com.privotec.ttplugins.ttpcore.revenueTracker;

import com.privotec.ttplugins.ttpcore.TestHost;
import com.privotec.ttplugins.ttpcore.interfaces.RevenueTracker;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TTPRevenueTrackerTest {

    @Test
    public void revenuePerTypeAndTotalPersistAcrossLaunches() {
        TestHost.FakeAnalytics analytics = new TestHost.FakeAnalytics();
        RevenueTracker tracker = new TestHost(null, analytics).get(RevenueTracker.class);
        // Powers of two are exact in float, so the string sums compare exactly: 0.25 + 0.5 + 0.125
        // = 0.875.
        tracker.trackAdUserProperties(TTPAdType.INTERSTITIALS, 0.25f);
        tracker.trackAdUserProperties(TTPAdType.REWARDED_ADS, 0.5f);
        tracker.trackAdUserProperties(TTPAdType.BANNERS, 0.125f);
        assertEquals("0.875", analytics.userProperties.get("ttpAdRev"));
        // Only the rewarded show is counted in ttpRvShows.
        assertEquals("1", analytics.userProperties.get("ttpRvShows"));

        TestHost.FakeAnalytics relaunched = new TestHost.FakeAnalytics();
        // The new host reads the stored totals: inter shows 1 + 1 = 2, inter revenue 0.25 + 0.25 =
        // 0.5, total 0.875 + 0.25 = 1.125.
        new TestHost(null, relaunched).get(RevenueTracker.class).trackAdUserProperties(TTPAdType.INTERSTITIALS, 0.25f);
        assertEquals("2", relaunched.userProperties.get("ttpInterShows"));
        assertEquals("0.5", relaunched.userProperties.get("ttpInterRev"));
        assertEquals("1.125", relaunched.userProperties.get("ttpAdRev"));
    }
}
