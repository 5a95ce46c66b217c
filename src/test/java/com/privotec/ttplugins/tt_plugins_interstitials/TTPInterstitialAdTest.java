package com.privotec.ttplugins.tt_plugins_interstitials;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;
import com.privotec.ttplugins.ttpcore.TestHost;
import com.privotec.ttplugins.ttpcore.common.houseinterstitial.TTPHouseInterstitialFactory;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdProvider;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.TTPHouseInterstitialListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TTPInterstitialAdTest {

    private final TestHost mHost = new TestHost(null);
    private final List<String> mEvents = new ArrayList<>();

    private class Callbacks implements TTPInterstitialAdLoadCallback, TTPInterstitialAdShowCallback, TTPHouseInterstitialListener,
            CustomEventInterstitialListener {
        @Override public void onRequest() { mEvents.add("request"); }
        @Override public void onAdLoaded(String adNetwork) { mEvents.add("loaded " + adNetwork); }
        @Override public void onAdFailedToLoad(String error, String adNetwork) { mEvents.add("failed " + error); }
        @Override public void onAdShowedFullScreenContent(String adNetwork) { mEvents.add("shown"); }
        @Override public void onAdImpression(String adNetwork) { mEvents.add("impression"); }
        @Override public void onAdClicked(String adNetwork) { mEvents.add("clicked"); }
        @Override public void onAdDismissedFullScreenContent(String adNetwork) { mEvents.add("dismissed"); }
        @Override public void onAdFailedToShowFullScreenContent(String error) { mEvents.add("showFailed " + error); }
        @Override public void onPaidEvent(JSONObject ilrd) { mEvents.add("paid " + ilrd.optString("currency")); }
        @Override public void onShown() { mEvents.add("shown"); }
        @Override public void onClicked() { mEvents.add("clicked"); }
        @Override public void onClosed() { mEvents.add("closed"); }
        @Override public void onAdLoaded() { mEvents.add("loaded"); }
        @Override public void onAdOpened() { mEvents.add("opened"); }
        @Override public void onAdClicked() { mEvents.add("clicked"); }
        @Override public void onAdClosed() { mEvents.add("closed"); }
    }

    private TTPInterstitialAd newAd(String key) {
        Callbacks callbacks = new Callbacks();
        // One Callbacks object serves as both the load callback and the show callback, so all
        // events land in one list.
        return new TTPInterstitialAd(key, mHost.activity, mHost.get(TTPAdProvider.class).getNewInterstitialAdProvider(), callbacks, callbacks);
    }

    public static void tap(Dialog dialog, boolean close) {
        // The dialog content's first child is the ad view, and that view's first child is the
        // close control.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        (close ? content.getChildAt(0) : content).performClick();
        TestHost.idle();
    }

    @Test
    public void cachesShowsAndTellsEachCallback() {
        TTPInterstitialAd ad = newAd("ca-app-pub-1/inter");
        // The status turns to Caching at once, before the looper runs the load.
        ad.cacheAdIfNeeded();
        assertEquals(TTPInterstitialStatus.Caching, ad.getStatus());
        TestHost.idle();
        assertEquals(TTPInterstitialStatus.Cached, ad.getStatus());
        assertTrue(ad.isReady());
        ad.show("level_end");
        assertEquals(TTPInterstitialStatus.Showing, ad.getStatus());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        TestHost.idle();
        assertEquals("[request, loaded admob-admob, shown, impression, paid USD, clicked, dismissed]", mEvents.toString());
        assertEquals(TTPInterstitialStatus.NotCached, ad.getStatus());
        assertFalse(ad.isLoaded());
    }

    @Test
    public void emptyKeyLoadsNothingAndFailuresResetTheStatus() {
        // An empty key makes cacheAdIfNeeded do nothing, while cacheAd still requests and fails.
        TTPInterstitialAd ad = newAd("");
        ad.cacheAdIfNeeded();
        assertTrue(mEvents.isEmpty());
        ad.cacheAd();
        TestHost.idle();
        assertEquals(TTPInterstitialStatus.NotCached, ad.getStatus());

        ad.setKey("ca-app-pub-1/inter");
        ad.cacheAdIfNeeded();
        TestHost.idle();
        ad.show("a");
        // A shown ad is spent, so the second show reports showFailed and the status stays
        // NotCached.
        ad.show("b");
        assertEquals("[request, failed Invalid ad unit ID, request, loaded admob-admob, shown, impression, paid USD, "
                + "showFailed The ad has already been shown.]", mEvents.toString());
        assertEquals(TTPInterstitialStatus.NotCached, ad.getStatus());
    }

    @Test
    public void houseInterstitialShowsAPlaceholderWithAClose() {
        TTPHouseInterstitialFactory.getInstance().createHouseInterstitial(new Callbacks()).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, false);
        tap(dialog, true);
        assertFalse(dialog.isShowing());
        assertEquals("[shown, clicked, closed]", mEvents.toString());
    }

    @Test
    public void houseAdmobAdapterShowsTheHouseInterstitial() {
        TTPHouseInterstitialAdmobAdapter adapter = new TTPHouseInterstitialAdmobAdapter();
        // The adapter needs no server parameter, and both of the trailing arguments may be null.
        adapter.requestInterstitialAd(mHost.activity, new Callbacks(), "", null, null);
        adapter.showInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, false);
        tap(dialog, true);
        assertEquals("[loaded, opened, clicked, closed]", mEvents.toString());
    }
}
