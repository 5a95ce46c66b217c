package com.privotec.ttplugins.tt_plugins_openads;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.privotec.ttplugins.ttpcore.TestHost;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.OpenAds;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TTPOpenAdsImplTest {

    private static final String KEY_CONFIG = "{\"openads\":{\"appOpenAdMobKey\":\"ca-app-pub-1/appopen\"}}";

    private final TestHost.FakeAnalytics mAnalytics = new TestHost.FakeAnalytics();
    private final TestHost.FakeServices mServices = new TestHost.FakeServices();

    private TestHost launch(String configuration, Object... hostServices) throws Exception {
        TestHost host = new TestHost(new JSONObject(configuration), hostServices);
        host.controller.start().resume();
        return host;
    }

    private TestHost laterLaunch(String configuration, Object... hostServices) throws Exception {
        // The first launch is thrown away so the next one counts as a later session; the first
        // session never shows an ad.
        launch("{}").controller.pause().stop().destroy();
        mAnalytics.clear();
        return launch(configuration, hostServices);
    }

    private static void connect(TestHost host) {
        // The connectivity broadcast is what triggers the module to try caching.
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.idle();
    }

    private static boolean loadingScreenShows(TestHost host) {
        return find(host.activity.getWindow().getDecorView()) != null;
    }

    private static View find(View view) {
        // The loading screen is detected by the presence of a ProgressBar.
        if (view instanceof ProgressBar) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog also returns dismissed dialogs, so only a dialog still on screen counts
        // as a shown ad.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private int count(String event) {
        int n = 0;
        for (String e : mAnalytics.events) if (e.endsWith(":" + event)) n++;
        return n;
    }

    @Test
    public void cachesOnceConnectedAndConsentKnown() throws Exception {
        TestHost.FakePrivacySettings privacy = new TestHost.FakePrivacySettings(ConsentType.UNKNOWN, false);
        TestHost host = launch(KEY_CONFIG, mAnalytics, privacy);
        connect(host);
        // While consent is unknown, connecting alone does not cache.
        assertEquals(0, count("cacheAdCalled"));
        privacy.update(ConsentType.NPA, false);
        TestHost.idle();
        assertEquals("APP_OPEN", mAnalytics.last("adRequest").getString("adType"));
        assertTrue(mAnalytics.last("adIsReady").getBoolean("isReady"));

        host.controller.pause().stop().destroy();
        // This launch also has unknown consent, yet it requests right away, unlike the first
        // launch.
        connect(launch(KEY_CONFIG, mAnalytics, new TestHost.FakePrivacySettings(ConsentType.UNKNOWN, false)));
        assertEquals(2, count("adRequest"));
    }

    @Test
    public void cachedRemoteKeyComesFirstAndNoKeyLoadsNothing() throws Exception {
        TestHost host = launch("{}", mAnalytics);
        connect(host);
        assertEquals(0, count("adRequest"));

        // With no key in the configuration, the key stored from an earlier remote answer is used.
        host.get(TTPLocalStorage.class).setString("openAdsCachedKey", "ca-app-pub-1/cached");
        connect(new TestHost(new JSONObject(), mAnalytics));
        assertEquals(1, count("adRequest"));
        assertTrue(mAnalytics.last("adIsReady").getBoolean("isReady"));
    }

    @Test
    public void firstSessionNeverShows() throws Exception {
        TestHost host = launch(KEY_CONFIG, mAnalytics, mServices);
        connect(host);
        assertEquals("first session", mAnalytics.last("gameAdLocation").getString("popupMgrDecision"));
        assertFalse(loadingScreenShows(host));
        assertNull(shownAd());
    }

    @Test
    public void laterLaunchShowsLoadingScreenThenTheAdAndCachesTheNext() throws Exception {
        TestHost host = laterLaunch(KEY_CONFIG, mAnalytics, mServices);
        assertTrue(loadingScreenShows(host));
        TestHost.idleUntil(() -> shownAd() != null);
        assertFalse(loadingScreenShows(host));
        assertEquals(1, count("OpenAds Ad Impression"));
        shownAd().dismiss();
        TestHost.idle();
        assertEquals(2, count("adRequest"));
        // One PAUSE and RESUME pair for the loading screen and one for the ad.
        assertEquals("[PAUSE, RESUME, PAUSE, RESUME]", mServices.calls.toString());
    }

    @Test
    public void newSessionShowsTheCachedAdAtOnce() throws Exception {
        TestHost host = laterLaunch(KEY_CONFIG, mAnalytics, mServices);
        TestHost.idleUntil(() -> shownAd() != null);
        shownAd().dismiss();
        TestHost.idle();
        host.controller.pause().stop();
        // More than 30 minutes in the background starts a new session, and the ad cached after the
        // last dismiss shows without a loading screen.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(31));
        host.controller.start().resume();
        assertFalse(loadingScreenShows(host));
        TestHost.idleUntil(() -> shownAd() != null);
    }

    @Test
    public void loadingScreenClosesAtTheTimeout() throws Exception {
        TestHost host = laterLaunch(KEY_CONFIG, mAnalytics, mServices);
        assertTrue(loadingScreenShows(host));
        // The timeout runs in real time, so the looper alone cannot trigger it.
        Thread.sleep(TTPOpenAdsImpl.SHOWING_TIMEOUT + 500);
        assertEquals("timeout", mAnalytics.last("gameAdLocation").getString("popupMgrDecision"));
        TestHost.idle();
        assertFalse(loadingScreenShows(host));
        Thread.sleep(100);
        TestHost.idle();
        assertNull(shownAd());
        // Only the loading screen paused the game; the ad never showed after the timeout.
        assertEquals("[PAUSE, RESUME]", mServices.calls.toString());
    }

    @Test
    public void failedLoadClosesTheLoadingScreen() throws Exception {
        TestHost host = laterLaunch(KEY_CONFIG, mAnalytics, mServices);
        TTPOpenAdsImpl openAds = (TTPOpenAdsImpl) host.get(OpenAds.class);
        openAds.onAdFailedToLoad("admob-unknown", "No fill");
        TestHost.idle();
        assertFalse(loadingScreenShows(host));
        assertEquals("failed to load", mAnalytics.last("gameAdLocation").getString("popupMgrDecision"));
    }

    @Test
    public void unityGameGetsAMessagePerEvent() throws Exception {
        final List<String> messages = new ArrayList<>();
        // Messages carrying revenue data are reduced to "ilrd" so the expected text does not
        // depend on its values.
        TTPUnityMessenger unity = (method, message) -> messages.add(method + (message.contains("revenue") ? " ilrd" : " " + message));
        TestHost host = laterLaunch(KEY_CONFIG, mAnalytics, unity);
        TestHost.idleUntil(() -> shownAd() != null);
        shownAd().dismiss();
        TestHost.idle();
        ((TTPOpenAdsImpl) host.get(OpenAds.class)).onAdFailedToShow("not ready");
        assertEquals("[OnOpenAdsLoadingScreenShown , OnOpenAdsLoadingScreenClosed true, OnOpenAdsShown , OnOpenAdsClosed ilrd, "
                + "OnOpenAdsShowFailed , OnOpenAdsClosed {}]", messages.toString());
    }

    @Test
    public void remoteConfigKeyIsStoredAndDisableAdsCloses() throws Exception {
        mServices.remoteEnabled = true;
        TestHost host = launch("{}", mAnalytics, mServices);
        connect(host);
        assertEquals(0, count("adRequest"));
        mServices.answerRemote("{\"appOpenAdMobKey\":\"ca-app-pub-1/remote\"}");
        TestHost.idle();
        assertEquals("ca-app-pub-1/remote", host.get(TTPLocalStorage.class).getString("openAdsCachedKey"));
        assertEquals(1, count("adRequest"));

        final List<String> messages = new ArrayList<>();
        TestHost later = launch("{}", mAnalytics, mServices, (TTPUnityMessenger) (method, message) -> messages.add(method));
        mServices.answerRemote("{\"appOpenAdMobKey\":\"ca-app-pub-1/remote\",\"disableAds\":true}");
        assertTrue(later.get(TTPLocalStorage.class).getBoolean("TTPOpenAdsDisableAllAds", false));
        assertTrue(messages.contains("OnOpenAdsClosed"));
    }

    @Test
    public void noAdsPurchaseStopsCachingAndShowing() throws Exception {
        // With no-ads bought, a later launch neither caches nor shows the loading screen.
        mServices.noAds = true;
        TestHost host = laterLaunch(KEY_CONFIG, mAnalytics, mServices);
        connect(host);
        assertEquals(0, count("adRequest"));
        assertEquals("no ads purchased", mAnalytics.last("gameAdLocation").getString("popupMgrDecision"));
        assertFalse(loadingScreenShows(host));
        // Losing the no-ads purchase caches again without another connect.
        mServices.purchaseNoAds(false);
        assertEquals(1, count("adRequest"));
        assertNotNull(mAnalytics.last("cacheAdCalled"));
    }
}
