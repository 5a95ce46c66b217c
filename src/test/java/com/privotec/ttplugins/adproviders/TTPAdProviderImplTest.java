package com.privotec.ttplugins.adproviders;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.privotec.ttplugins.ttpcore.TestHost;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.enums.TTPMediationType;
import com.privotec.ttplugins.ttpcore.interfaces.AppsFlyer;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdProvider;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenListener;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenProvider;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannersAdProvider;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannersListener;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialsListener;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialsProvider;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAdsProvider;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedInterstitialsProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TTPAdProviderImplTest {

    private final TestHost.FakeAnalytics mAnalytics = new TestHost.FakeAnalytics();

    /**
     * Also an AppsFlyer service, so when it is handed to the host it receives reportAdView as
     * well.
     */
    static class Recorder implements TTPInterstitialsListener, TTPAppOpenListener, TTPBannersListener, AppsFlyer {
        final List<String> events = new ArrayList<>();

        @Override public void onAdLoaded(String adNetwork) { events.add("loaded " + adNetwork); }
        @Override public void onAdFailedToLoad(String first, String second) { events.add("failed " + first + " " + second); }
        @Override public void onAdFailedToShow(String error) { events.add("showFailed " + error); }
        @Override public void onAdShown(String adNetwork) { events.add("shown"); }
        @Override public void onAdClosed(String adNetwork) { events.add("closed"); }
        @Override public void onAdImpression(String adNetwork) { events.add("impression"); }
        @Override public void onAdClicked(String adNetwork) { events.add("clicked"); }
        @Override public void onILRD(JSONObject ilrd) { events.add("ilrd " + ilrd.optString("network")); }
        @Override public void reportAdView(TTPMediationType type, String adType, String adNetwork, TTPILRDData data) {
            events.add("appsflyer " + type + " " + adType + " " + adNetwork);
        }
    }

    /**
     * The test device from this config must reach AdMob's request configuration; the activity is
     * started and resumed so lifecycle listeners run.
     */
    private TestHost start(Object... hostServices) throws Exception {
        TestHost host = new TestHost(new JSONObject("{\"testDevices\":[\"device-1\"]}"), hostServices);
        host.controller.start().resume();
        return host;
    }

    private static void closeLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        TestHost.idle();
    }

    @Test
    public void mediationWaitsForConsentThenStartsOnce() throws Exception {
        // With consent UNKNOWN, mediation must not start and no consent is forwarded.
        TestHost.FakePrivacySettings privacy = new TestHost.FakePrivacySettings(ConsentType.UNKNOWN, false);
        TestHost host = start(mAnalytics, privacy);
        TTPAdProvider adProvider = host.get(TTPAdProvider.class);
        final List<String> inits = new ArrayList<>();
        adProvider.register(() -> inits.add("init"));
        TestHost.idle();
        assertFalse(adProvider.isMediationInitiated());
        assertNull(mAnalytics.last("forwardConsentMode"));

        privacy.update(ConsentType.PA, true);
        TestHost.idle();
        // A repeated identical update must not start mediation a second time, so the register
        // callback runs exactly once.
        privacy.update(ConsentType.PA, true);
        TestHost.idle();
        assertTrue(adProvider.isMediationInitiated());
        assertEquals(Arrays.asList("init"), inits);
        assertEquals(Arrays.asList("device-1"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        // PA consent is forwarded as a request for personalized ads.
        assertTrue(mAnalytics.last("forwardConsentMode").getBoolean("requestPersonalizedAds"));
    }

    @Test
    public void mediationStartsAtOnceWithoutPrivacySettings() throws Exception {
        // With no privacy settings service, mediation starts without waiting for consent.
        TTPAdProvider adProvider = start().get(TTPAdProvider.class);
        TestHost.idle();
        assertTrue(adProvider.isMediationInitiated());
    }

    @Test
    public void interstitialProviderLogsLoadsShowsAndHandlesTheImpression() throws Exception {
        Recorder recorder = new Recorder();
        TestHost host = start(mAnalytics, recorder);
        TTPInterstitialsProvider provider = host.get(TTPAdProvider.class).getNewInterstitialAdProvider();
        provider.setListener(recorder);
        provider.loadAd("ca-app-pub-1/inter");
        // The adRequest event is logged at once on loadAd, before any posted work runs.
        assertEquals("INTERSTITIAL", mAnalytics.last("adRequest").getString("adType"));
        TestHost.idle();
        assertTrue(provider.loaded());
        assertEquals("INTERSTITIAL", mAnalytics.last("adLoadedInfo").getString("adType"));
        JSONObject ready = mAnalytics.last("adIsReady");
        assertTrue(ready.getBoolean("isReady"));
        assertEquals("admob-admob", ready.getString("adProvider"));
        assertEquals("AdMob Network-instance", ready.getString("mediation_instance_id"));

        provider.show("level_end");
        closeLatestDialog();
        assertFalse(provider.loaded());
        // The AppsFlyer report sits between the impression and the ILRD callback.
        assertEquals("[loaded admob-admob, shown, impression, appsflyer ADMOB interstitial admob-admob, ilrd admob-admob, clicked, closed]",
                recorder.events.toString());
        JSONObject adShow = mAnalytics.last("adShow");
        assertEquals("level_end", adShow.getString("location"));
        // sessionIndex is 1 in the host's first session.
        assertEquals(1, adShow.getInt("sessionIndex"));
        assertTrue(mAnalytics.events.containsAll(Arrays.asList("4:adShow", "2:adShow", "4:custom_ad_impression")));
        assertEquals("Interstitial", mAnalytics.last("custom_ad_impression").getString("ad_format"));
        // The show counter is stored as a string user property.
        assertEquals("1", mAnalytics.userProperties.get("ttpInterShows"));
        // The ILRD revenue, 0.0025, is the revenue passed on to analytics.
        assertEquals(0.0025f, mAnalytics.revenue, 1e-6);
    }

    @Test
    public void failedLoadLogsNotReady() throws Exception {
        Recorder recorder = new Recorder();
        TTPInterstitialsProvider provider = start(mAnalytics).get(TTPAdProvider.class).getNewInterstitialAdProvider();
        provider.setListener(recorder);
        provider.loadAd("");
        TestHost.idle();
        // A failed load still logs adIsReady, with isReady false.
        assertFalse(mAnalytics.last("adIsReady").getBoolean("isReady"));
        assertEquals("[failed Invalid ad unit ID admob-unknown]", recorder.events.toString());
    }

    @Test
    public void rewardedProvidersGiveTheReward() throws Exception {
        TTPAdProvider adProvider = start(mAnalytics).get(TTPAdProvider.class);
        final List<String> rewards = new ArrayList<>();
        TTPRewardedAdsProvider rewarded = adProvider.getNewRewardedAdsProvider();
        rewarded.setListener((amount, type, network) -> rewards.add("rv " + amount + " " + type + " " + network));
        TTPRewardedInterstitialsProvider rewardedInter = adProvider.getRewardedInterstitialsProvider();
        rewardedInter.setListener((amount, type, network) -> rewards.add("ri " + amount + " " + type + " " + network));
        rewarded.loadAd("ca-app-pub-1/rv");
        rewardedInter.loadAd("ca-app-pub-1/ri");
        TestHost.idle();
        rewarded.show("shop");
        closeLatestDialog();
        assertEquals("REWARDED_VIDEO", mAnalytics.last("adShow").getString("adType"));
        rewardedInter.show("menu");
        closeLatestDialog();
        assertEquals("REWARDED_INTERSTITIAL", mAnalytics.last("adShow").getString("adType"));
        assertEquals("menu", mAnalytics.last("adShow").getString("location"));
        assertEquals("[rv 1 reward admob-admob, ri 1 reward admob-admob]", rewards.toString());
        // After one rewarded-video show and one rewarded-interstitial show, ttpRvShows is "1".
        assertEquals("1", mAnalytics.userProperties.get("ttpRvShows"));
    }

    @Test
    public void appOpenProviderLoadsAndShows() throws Exception {
        Recorder recorder = new Recorder();
        TTPAppOpenProvider provider = start(mAnalytics).get(TTPAdProvider.class).getAppOpenProvider();
        provider.setListener(recorder);
        provider.loadAd("ca-app-pub-1/appopen", false, true);
        TestHost.idle();
        assertTrue(provider.loaded());
        provider.show();
        closeLatestDialog();
        assertEquals("[loaded admob-admob, shown, impression, ilrd admob-admob, clicked, closed]", recorder.events.toString());
        assertEquals("APP_OPEN", mAnalytics.last("adShow").getString("adType"));
    }

    @Test
    public void bannersProviderInitsLoadsLogsAndFollowsTheActivity() throws Exception {
        Recorder recorder = new Recorder();
        TestHost host = start(mAnalytics);
        TTPBannersAdProvider banners = host.get(TTPAdProvider.class).getBannersAdProvider();
        banners.setListener(recorder);
        banners.calculateBannerSizes(false);
        // Real width is the full screen width, and its height is at least the house-ad height.
        assertTrue(banners.getRealBannerSize().second >= banners.getHouseAdsBannerSize().second);
        assertEquals(banners.getRealBannerSize().first.intValue(), host.activity.getResources().getDisplayMetrics().widthPixels);
        // Without an ad key, initBanners leaves the banners uninitialized.
        banners.initBanners();
        assertFalse(banners.isInitialized());

        banners.setAdKey("ca-app-pub-1/banner");
        banners.initBanners();
        assertTrue(banners.isInitialized());
        banners.requestBanner();
        TestHost.idle();
        // notifyShow is called twice, but the impression is logged only once.
        banners.notifyShow();
        banners.notifyShow();
        banners.getAdView().performClick();
        // The banners provider sends no shown or impression callback to the listener.
        assertEquals("[loaded admob-admob, ilrd admob-admob, clicked]", recorder.events.toString());
        assertEquals(1, count("1:Banner Ad Impression"));
        assertEquals(1, count("1:Banner Ad Click"));
        assertEquals("BANNERS", mAnalytics.last("adShow").getString("adType"));

        AdView view = (AdView) banners.getAdView();
        // Pausing the activity pauses the AdView, and resuming it resumes the view.
        host.controller.pause();
        assertTrue(view.isPaused());
        host.controller.resume();
        assertFalse(view.isPaused());
    }

    @Test
    public void landscapeBannerUsesTheGenericSize() throws Exception {
        TTPBannersAdProvider banners = start().get(TTPAdProvider.class).getBannersAdProvider();
        // In landscape, the real banner size is the same as the house-ad size.
        banners.calculateBannerSizes(true);
        assertEquals(banners.getHouseAdsBannerSize(), banners.getRealBannerSize());
    }

    private int count(String event) {
        int n = 0;
        for (String e : mAnalytics.events) if (e.equals(event)) n++;
        return n;
    }
}
