package com.privotec.adsmanager;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.privotec.ttplugins.ttpcore.TestHost;
import com.privotec.ttplugins.ttpcore.common.TTPConsentData;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAd;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAppOpenAd;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannerAd;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPBannerAdListener;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPILRDData;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAd;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPInterstitialAdListener;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * JUnit makes a new instance per test, so each test gets its own host and ads manager.
 */
@RunWith(RobolectricTestRunner.class)
public class TTPAdsManagerImplTest {

    private final TestHost mHost = new TestHost(null);
    private final TTPAdsManager mAdsManager = mHost.get(TTPAdsManager.class);

    /**
     * Records callbacks as strings in arrival order; the tests compare the whole sequence, so
     * order matters.
     */
    static class RecordingListener implements TTPInterstitialAdListener, TTPBannerAdListener {
        final List<String> events = new ArrayList<>();
        TTPILRDData ilrd;

        @Override public void onLoaded(TTPAd ad) { events.add("loaded " + ad.getAdNetwork()); }
        @Override public void onFailedToLoad(TTPAd ad, String errorMessage) { events.add("failed " + errorMessage + " " + ad.getAdNetwork()); }
        @Override public void onShown(TTPAd ad) { events.add("shown"); }
        @Override public void onImpression(TTPAd ad) { events.add("impression"); }
        @Override public void onClick(TTPAd ad) { events.add("clicked"); }
        @Override public void onClosed(TTPAd ad) { events.add("closed"); }
        @Override public void onShowFailed(String errorMessage) { events.add("showFailed " + errorMessage); }
        @Override public void onILRDDataReceived(TTPAd ad, TTPILRDData ilrdData) { events.add("ilrd"); ilrd = ilrdData; }
    }

    /**
     * Child 0 of the content view is the ad's own view: clicking it reports a click, dismissing
     * reports a close, and idling runs the posted callbacks before the asserts.
     */
    private static void clickAndCloseLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        TestHost.idle();
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        TTPInterstitialAd ad = mAdsManager.getInterstitialAd();
        RecordingListener listener = new RecordingListener();
        ad.setAdListener(listener);
        ad.loadAd("ca-app-pub-1/inter");
        TestHost.idle();
        assertTrue(ad.isLoaded());
        ad.show(mHost.activity);
        clickAndCloseLatestDialog();
        // Shown, impression and ILRD all arrive on show; clicked and closed come from the helper.
        assertEquals("[loaded admob-admob, shown, impression, ilrd, clicked, closed]", listener.events.toString());
        assertEquals(0.0025f, listener.ilrd.getRevenue(), 1e-6);
        assertEquals("USD", listener.ilrd.getCurrency());
        assertEquals("PRECISE", listener.ilrd.getPrecision());
        // A shown ad is no longer loaded and must be loaded again.
        assertFalse(ad.isLoaded());
    }

    @Test
    public void showingTwiceFailsAndResetsTheAd() {
        TTPInterstitialAd ad = mAdsManager.getInterstitialAd();
        RecordingListener listener = new RecordingListener();
        ad.setAdListener(listener);
        ad.loadAd("ca-app-pub-1/inter");
        TestHost.idle();
        ad.show(mHost.activity);
        // The second show on the same ad fails with a message and leaves it unloaded.
        ad.show(mHost.activity);
        assertTrue(listener.events.contains("showFailed The ad has already been shown."));
        assertFalse(ad.isLoaded());
    }

    @Test
    public void rewardedFormatsGiveTheRewardWithTheNetwork() {
        // The same object is used through both interfaces: it is loaded through the full-screen
        // one and shown with a reward callback through the rewarded one.
        for (TTPRewardedAd ad : new TTPRewardedAd[]{mAdsManager.getRewardedAd(), mAdsManager.getRewardedInterstitialAd()}) {
            TTPInterstitialAd fullScreen = (TTPInterstitialAd) ad;
            RecordingListener listener = new RecordingListener();
            fullScreen.setAdListener(listener);
            fullScreen.loadAd("ca-app-pub-1/rv");
            TestHost.idle();
            final List<String> rewards = new ArrayList<>();
            ad.show(mHost.activity, (amount, type, network) -> rewards.add(amount + " " + type + " " + network));
            clickAndCloseLatestDialog();
            // Reward amount 1 of type "reward", tagged with the network that served the ad.
            assertEquals("[1 reward admob-admob]", rewards.toString());
            assertEquals("[loaded admob-admob, shown, impression, ilrd, clicked, closed]", listener.events.toString());
        }
    }

    @Test
    public void appOpenLoadsAndShows() {
        TTPAppOpenAd ad = mAdsManager.getAppOpenAd();
        RecordingListener listener = new RecordingListener();
        ad.setAdListener(listener);
        // App-open ads take the activity at load time as well as at show time.
        ad.loadAd(mHost.activity, "ca-app-pub-1/appopen");
        TestHost.idle();
        ad.show(mHost.activity);
        clickAndCloseLatestDialog();
        assertEquals("[loaded admob-admob, shown, impression, ilrd, clicked, closed]", listener.events.toString());
    }

    @Test
    public void bannerViewLoadsPausesAndResumes() {
        TTPBannerAd banner = mAdsManager.getBannerAd();
        RecordingListener listener = new RecordingListener();
        banner.setListener(listener);
        banner.setAdUnitId("ca-app-pub-1/banner");
        banner.loadAd("ca-app-pub-1/banner");
        TestHost.idle();
        assertTrue(banner.isLoaded());
        AdView view = (AdView) banner.getAdView();
        view.performClick();
        // For banners, "shown" comes after the click, unlike full-screen ads, where it comes
        // first.
        assertEquals("[loaded admob-admob, impression, ilrd, clicked, shown]", listener.events.toString());
        banner.onPause();
        // Pause and resume are passed on to the AdView.
        assertTrue(view.isPaused());
        banner.onResume();
        assertFalse(view.isPaused());
    }

    @Test
    public void emptyAdUnitIdFailsWithUnknownNetwork() {
        TTPInterstitialAd ad = mAdsManager.getInterstitialAd();
        RecordingListener listener = new RecordingListener();
        ad.setAdListener(listener);
        ad.loadAd("");
        TestHost.idle();
        // A failed load reports the network as admob-unknown.
        assertEquals("[failed Invalid ad unit ID admob-unknown]", listener.events.toString());
        assertFalse(ad.isLoaded());
    }

    @Test
    public void revenueIsCappedAndPrecisionNamed() {
        // AdValue(1, "EUR", 900000): precision type 1 is ESTIMATED and 900000 micros is 0.9, which
        // is capped to 0.5.
        TTPILRDData data = ((TTPAdmobBaseAd) mAdsManager.getInterstitialAd()).createILRDData(new AdValue(1, "EUR", 900000));
        assertEquals(0.5f, data.getRevenue(), 0f);
        assertEquals("ESTIMATED", data.getPrecision());
    }

    @Test
    public void requestCarriesNpaOrRdpWithoutConsent() {
        // With no privacy keys, the request carries no AdMob extras bundle at all.
        TTPAdmobRequestHandler handler = new TTPAdmobRequestHandler();
        Map<String, Object> privacy = new HashMap<>();
        assertNull(handler.createAdRequestWithExtras(new TTPConsentData(privacy)).getNetworkExtrasBundle(AdMobAdapter.class));
        // The same map is changed between calls, so the later request carries both gotConsent and
        // isCcpaJurisdiction.
        privacy.put("gotConsent", false);
        AdRequest request = handler.createAdRequestWithExtras(new TTPConsentData(privacy));
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // With isCcpaJurisdiction set, the extras carry rdp "1".
        privacy.put("isCcpaJurisdiction", true);
        request = handler.createAdRequestWithExtras(new TTPConsentData(privacy));
        assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("rdp"));
    }
}
