package com.privotec.ttplugins.admobcustomadapters.tiktokcustomadapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.privotec.ttplugins.ttpcore.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TTPTikTokCustomAdapterBannersTest {

    /**
     * The adapter's parameters arrive as one JSON string with appId, appName and placementId.
     */
    private static final String KEYS = "{\"appId\":\"tt-app\",\"appName\":\"Game\",\"placementId\":\"tt-banner\"}";

    private final TestHost mHost = new TestHost(null);
    private final List<String> mEvents = new ArrayList<>();
    private View mBanner;

    private final CustomEventBannerListener mAdmob = new CustomEventBannerListener() {
        @Override public void onAdLoaded(View view) { mEvents.add("loaded"); mBanner = view; }
        @Override public void onAdFailedToLoad(int errorCode) { mEvents.add("failed " + errorCode); }
        @Override public void onAdOpened() { mEvents.add("opened"); }
        @Override public void onAdClicked() { mEvents.add("clicked"); }
        @Override public void onAdClosed() { mEvents.add("closed"); }
    };

    @Test
    public void loadsRendersAndReportsTheBannersEvents() {
        new TTPTikTokCustomAdapterBanners().requestBannerAd(mHost.activity, mAdmob, KEYS, AdSize.BANNER, null, null);
        TestHost.idle();
        mHost.activity.setContentView(mBanner);
        // The banner is attached and the activity taken through to visible before any clicks are
        // made.
        mHost.controller.start().resume().visible();
        mBanner.performClick();
        ((ViewGroup) mBanner).getChildAt(0).performClick();
        assertEquals("[loaded, opened, clicked, closed]", mEvents.toString());
    }

    @Test
    public void badKeysFailWithZeroAndRenderErrorsWithTheirCode() {
        TTPTikTokCustomAdapterBanners adapter = new TTPTikTokCustomAdapterBanners();
        // Unparsable keys and an empty placementId fail with code 0; a zero ad size fails later
        // with code 107.
        adapter.requestBannerAd(mHost.activity, mAdmob, "not keys", AdSize.BANNER, null, null);
        adapter.requestBannerAd(mHost.activity, mAdmob, "{\"appId\":\"tt-app\",\"appName\":\"Game\",\"placementId\":\"\"}", AdSize.BANNER, null, null);
        adapter.requestBannerAd(mHost.activity, mAdmob, KEYS, new AdSize(0, 0), null, null);
        TestHost.idle();
        assertEquals("[failed 0, failed 0, failed 107]", mEvents.toString());
    }
}
