package com.privotec.ttplugins.ttpcore;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ironsource.mediationsdk.IronSource;
import com.privotec.adsmanager.TTPAdsManagerImpl;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPConnectivityManager;
import com.privotec.ttplugins.ttpcore.interfaces.RevenueTracker;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttpcore.revenueTracker.TTPRevenueTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTPServiceManagerTest {

    @Test
    public void startCreatesServicesAndFollowsTheActivity() throws Exception {
        // The configuration holds only openads. A section it lacks, such as crossPromotion, must
        // come back empty rather than null.
        TestHost host = new TestHost(new JSONObject("{\"openads\":{\"appOpenAdMobKey\":\"k\"}}"));
        assertTrue(host.get(RevenueTracker.class) instanceof TTPRevenueTracker);
        assertTrue(host.get(TTPAdsManager.class) instanceof TTPAdsManagerImpl);
        assertEquals("k", host.get(TTPConfiguration.class).getConfiguration("openads").getString("appOpenAdMobKey"));
        assertEquals(0, host.get(TTPConfiguration.class).getConfiguration("crossPromotion").length());

        final List<String> calls = new ArrayList<>();
        host.get(TTPAppLifeCycleMgr.class).register(new AppLifeCycleOptionalListener() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onResume(TTPSessionMgr.SessionState state) { calls.add("resume " + state); }
            @Override public void onPaused() { calls.add("pause"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onDestroy() { calls.add("destroy"); }
            @Override public boolean onBackPressed() { calls.add("back"); return true; }
        });
        // IronSource's resumed state must follow the activity's resume and pause.
        host.controller.start().resume();
        assertTrue(IronSource.isResumed());
        host.controller.pause();
        assertFalse(IronSource.isResumed());
        host.controller.resume().pause().stop().destroy();
        // Back press must return the registered listener's true, and "back" lands after destroy in
        // the calls.
        assertTrue(host.get(TTPAppLifeCycleMgr.class).onBackPressed());
        // Only the first resume reports APP_START. A short pause brings RESUME.
        assertEquals("[start, resume APP_START, pause, resume RESUME, pause, stop, destroy, back]", calls.toString());
    }

    @Test
    public void sessionNumberAndFirstSessionPersistAcrossLaunches() {
        // Each new TestHost builds a fresh service manager over the same app storage, so the
        // second one stands for a relaunch.
        TTPSessionMgr first = new TestHost(null).get(TTPSessionMgr.class);
        assertEquals(1, first.getSessionNumber());
        assertTrue(first.isFirstSession());
        TTPSessionMgr second = new TestHost(null).get(TTPSessionMgr.class);
        assertEquals(2, second.getSessionNumber());
        assertFalse(second.isFirstSession());
    }

    @Test
    public void longBackgroundStartsANewSession() {
        TestHost host = new TestHost(null);
        final List<TTPSessionMgr.SessionState> states = new ArrayList<>();
        host.get(TTPAppLifeCycleMgr.class).register(new AppLifeCycleOptionalListener() {
            @Override public void onResume(TTPSessionMgr.SessionState state) { states.add(state); }
        });
        host.controller.start().resume().pause().resume().pause();
        // 31 minutes in the background must be enough for the next resume to start session 2.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        host.controller.resume();
        assertEquals("[APP_START, RESUME, NEW_SESSION]", states.toString());
        assertEquals(2, host.get(TTPSessionMgr.class).getSessionNumber());
    }

    @Test
    public void connectivityListenerHearsTheStateAtOnceThenEachChange() {
        TestHost host = new TestHost(null);
        final List<Boolean> states = new ArrayList<>();
        // A new listener hears the current state at once (true). The broadcast with no active
        // network is delivered only after idle(), as false.
        host.get(TTPConnectivityManager.class).addListener(states::add);
        ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.idle();
        assertEquals("[true, false]", states.toString());
    }
}
