package com.privotec.ttplugins.tt_plugins_crosspromotion;

import android.app.Dialog;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPForwardConsentInter;
import com.privotec.ttplugins.ttpcore.TTPAppLifeCycleMgr;
import com.privotec.ttplugins.ttpcore.TestHost;
import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTPCrossPromotionImplTest {

    private static final String IDS = "{\"crossPromotion\":{\"chartboostId\":\"cb-app\",\"chartboostSignature\":\"cb-signature\"}}";

    private final TestHost.FakeAnalytics mAnalytics = new TestHost.FakeAnalytics();
    private final TestHost.FakeServices mServices = new TestHost.FakeServices();
    private final List<String> mMessages = new ArrayList<>();
    /**
     * Empty messages add no trailing space, so bare method names show up in the expected list.
     */
    private final TTPUnityMessenger mUnity = (method, message) -> mMessages.add(method + (message.isEmpty() ? "" : " " + message));

    /** The forwarded consent lives in a singleton for the process: each test starts a fresh one. */
    @Before
    public void newProcess() throws Exception {
        // Clears the private static singleton so that consent forwarded in one test cannot reach
        // the next.
        Field instance = TTPForwardConsentInter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private TestHost start(String configuration, Object... hostServices) throws Exception {
        TestHost host = new TestHost(new JSONObject(configuration), hostServices);
        host.controller.start().resume();
        TestHost.idle();
        // Drops the calls and messages from startup, so the assertions see only what the test
        // itself causes.
        mServices.calls.clear();
        mMessages.clear();
        return host;
    }

    private int count(String event) {
        int n = 0;
        // Recorded events look like "<prefix>:<name>", so the prefix is ignored by matching on the
        // suffix.
        for (String e : mAnalytics.events) if (e.endsWith(":" + event)) n++;
        return n;
    }

    @Test
    public void startForwardsConsentAndCachesTheSessionStartAd() throws Exception {
        TestHost.FakePrivacySettings privacy = new TestHost.FakePrivacySettings(ConsentType.UA, false);
        CrossPromotion crossPromotion = start(IDS, mAnalytics, privacy).get(CrossPromotion.class);
        assertTrue(crossPromotion.isReady());
        assertEquals(1, count("Cross Promotion Ad Request"));
        assertEquals("Chartboost", mAnalytics.last("Cross Promotion Ad Is Ready").getString("adProvider"));
        List<String> networks = new ArrayList<>();
        for (int i = 0; i < mAnalytics.events.size(); i++) {
            if (mAnalytics.events.get(i).equals("1:forwardConsentMode")) networks.add(mAnalytics.params.get(i).getString("adNetwork"));
        }
        // Only the last seven forwardConsentMode events are checked, one per network in this
        // order.
        assertEquals("[applovin, ironsource, vungle, unityads, mopub, mintegral, admob]", networks.subList(networks.size() - 7, networks.size()).toString());
        // UA consent also reaches AppLovin as an age-restricted user.
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(null));
    }

    @Test
    public void refusalForwardsNoConsentToEachNetwork() throws Exception {
        TestHost.FakePrivacySettings privacy = new TestHost.FakePrivacySettings(ConsentType.NPA, false);
        CrossPromotion crossPromotion = start(IDS, mAnalytics, privacy).get(CrossPromotion.class);
        assertTrue(crossPromotion.isReady());
        List<JSONObject> forwarded = new ArrayList<>();
        for (int i = 0; i < mAnalytics.events.size(); i++) {
            if (mAnalytics.events.get(i).equals("1:forwardConsentMode")) forwarded.add(mAnalytics.params.get(i));
        }
        for (JSONObject network : forwarded.subList(forwarded.size() - 7, forwarded.size())) {
            assertFalse(network.getBoolean("requestPersonalizedAds"));
            assertTrue(network.getBoolean("isConsentRequired"));
        }
    }

    @Test
    public void waitsForConsentAndForTheRemoteIds() throws Exception {
        TestHost.FakePrivacySettings privacy = new TestHost.FakePrivacySettings(ConsentType.UNKNOWN, false);
        mServices.remoteEnabled = true;
        CrossPromotion crossPromotion = start("{}", mAnalytics, privacy, mServices).get(CrossPromotion.class);
        // The ids arrive while consent is still unknown, so nothing may be cached yet.
        mServices.answerRemote("{\"chartboostId\":\"cb-app\",\"chartboostSignature\":\"cb-signature\"}");
        TestHost.idle();
        assertFalse(crossPromotion.isReady());
        assertEquals(0, count("Cross Promotion Ad Request"));
        // Once consent is known, caching starts without another remote answer.
        privacy.update(ConsentType.PA, true);
        TestHost.idle();
        assertTrue(crossPromotion.isReady());
    }

    @Test
    public void showPausesTheGameLogsOneClickAndCachesTheNextAfterDismiss() throws Exception {
        CrossPromotion crossPromotion = start(IDS, mAnalytics, mServices, mUnity).get(CrossPromotion.class);
        assertTrue(crossPromotion.show("level_end"));
        assertEquals("level_end", mAnalytics.last("Cross Promotion Ad Impression").getString("location"));
        assertEquals(1, mAnalytics.last("adShow").getInt("sessionIndex"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Two taps log only one click event.
        content.getChildAt(0).performClick();
        content.getChildAt(0).performClick();
        assertEquals(1, count("Cross Promotion Ad Click"));
        // A second show while the first is on screen fails and sends "ad spent".
        assertFalse(crossPromotion.show("again"));
        dialog.dismiss();
        TestHost.idle();
        assertEquals("[PAUSE, RESUME]", mServices.calls.toString());
        assertEquals(1, count("Cross Promotion Ad Request"));
        // The next cache after dismiss is delayed, and one second of looper time is enough to
        // reach it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, count("Cross Promotion Ad Request"));
        assertEquals("[OnCrossPromotionShown, OnCrossPromotionFailedLoading ad spent, OnCrossPromotionClicked, "
                + "OnCrossPromotionClosed, OnCrossPromotionLoaded]", mMessages.toString());
    }

    @Test
    public void failedCacheTellsTheErrorText() throws Exception {
        TTPCrossPromotionImpl crossPromotion = (TTPCrossPromotionImpl) start(IDS, mUnity).get(CrossPromotion.class);
        crossPromotion.didFailToLoadInterstitial("sessionStart", CBError.CBImpressionError.NO_AD_FOUND);
        assertFalse(crossPromotion.isReady());
        assertTrue(mMessages.get(mMessages.size() - 1).startsWith("OnCrossPromotionFailedLoading Ad server hasn\u2019t found an appropriate interstitial"));
    }

    @Test
    public void eachFailedCacheSchedulesItsOwnRetry() throws Exception {
        TTPCrossPromotionImpl crossPromotion = (TTPCrossPromotionImpl) start(IDS).get(CrossPromotion.class);
        Field timer = TTPCrossPromotionImpl.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        crossPromotion.didFailToLoadInterstitial("sessionStart", CBError.CBImpressionError.NO_AD_FOUND);
        Object firstRetry = timer.get(crossPromotion);
        // The retry runs on mTimer rather than the main looper, so the test waits in real time; 31
        // s is long enough for the first retry to recache.
        Thread.sleep(31000);
        assertTrue(crossPromotion.isReady());
        crossPromotion.didFailToLoadInterstitial("sessionStart", CBError.CBImpressionError.NO_AD_FOUND);
        assertNotNull(timer.get(crossPromotion));
        assertNotSame(firstRetry, timer.get(crossPromotion));
    }

    @Test
    public void showWithoutAnAdAtChartboostFailsAndCachesAgain() throws Exception {
        TestHost host = start(IDS, mUnity);
        CrossPromotion crossPromotion = host.get(CrossPromotion.class);
        // A fresh Chartboost session holds no cached ad, so show fails and a new cache is started.
        Chartboost.startWithAppId(host.activity, "cb-app", "cb-signature"); // a new Chartboost session holds no ad
        TestHost.idle();
        assertFalse(crossPromotion.show("menu"));
        assertEquals("OnCrossPromotionShowFailed isLoaded returned false", mMessages.get(0));
        TestHost.idle();
        assertTrue(crossPromotion.isReady());
    }

    @Test
    public void remoteConfigDisables() throws Exception {
        // Each of these remote answers disables the module: disableAds, an empty id, or the id
        // "disable".
        for (String remote : new String[]{"{\"disableAds\":true}", "{\"chartboostId\":\"\",\"chartboostSignature\":\"s\"}",
                "{\"chartboostId\":\"disable\",\"chartboostSignature\":\"s\"}"}) {
            mServices.remoteEnabled = true;
            CrossPromotion crossPromotion = start(IDS, mAnalytics, mServices).get(CrossPromotion.class);
            mServices.answerRemote(remote);
            TestHost.idle();
            assertFalse(remote, crossPromotion.isReady());
        }
        assertEquals(0, count("Cross Promotion Ad Request"));
    }

    @Test
    public void noIdsStartsNothing() throws Exception {
        CrossPromotion crossPromotion = start("{}", mAnalytics).get(CrossPromotion.class);
        assertFalse(crossPromotion.isReady());
        assertFalse(crossPromotion.show("menu"));
        assertEquals(0, count("Cross Promotion Ad Request"));
    }

    @Test
    public void backPressWhileShowingClosesTheAd() throws Exception {
        TestHost host = start(IDS, mServices);
        host.get(CrossPromotion.class).show("menu");
        // A back press while the ad shows closes it and resumes the game, giving one PAUSE and
        // RESUME pair.
        host.get(TTPAppLifeCycleMgr.class).onBackPressed();
        TestHost.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[PAUSE, RESUME]", mServices.calls.toString());
    }
}
