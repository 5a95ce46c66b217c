package com.privotec.ttplugins.tt_plugins_rewardedads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.privotec.ttplugins.ttpcore.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TTPHouseRVAdmobAdapterTest {

    @Test
    public void bothAdaptersShowTheHouseInterstitialAsARewardedAd() throws Exception {
        TestHost host = new TestHost(null);
        // The plugin adapter and the customadapters one must give the same callback sequence; each
        // gets its own events list.
        for (Adapter adapter : new Adapter[]{new TTPHouseRVAdmobAdapter(),
                new com.privotec.adsmanager.customadapters.tt_plugins_rewardedads.TTPHouseRVAdmobAdapter()}) {
            final List<String> events = new ArrayList<>();
            adapter.initialize(host.activity, new InitializationCompleteCallback() {
                @Override public void onInitializationSucceeded() { events.add("initialized"); }
                @Override public void onInitializationFailed(String error) { events.add("init failed"); }
            }, Collections.emptyList());
            final MediationRewardedAdCallback admob = new MediationRewardedAdCallback() {
                @Override public void onAdOpened() { events.add("opened"); }
                @Override public void onVideoStart() { events.add("videoStart"); }
                @Override public void reportAdImpression() { events.add("impression"); }
                @Override public void onVideoComplete() { events.add("videoComplete"); }
                @Override public void onUserEarnedReward(RewardItem item) { events.add("reward " + item.getType() + " " + item.getAmount()); }
                @Override public void onAdClosed() { events.add("closed"); }
                @Override public void reportAdClicked() { events.add("clicked"); }
            };
            final List<MediationRewardedAd> loaded = new ArrayList<>();
            // Load runs with a null configuration. onSuccess hands back the admob callback, so the
            // shown ad reports into events.
            adapter.loadRewardedAd(null, new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                @Override public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) { loaded.add(ad); return admob; }
                @Override public void onFailure(AdError adError) { events.add("load failed"); }
            });
            // The load must succeed before this line, with no looper idling, or get(0) throws.
            loaded.get(0).showAd(host.activity);
            // The expected list puts clicked before videoComplete, the reward and closed, so
            // completion and reward are reported only on the second tap.
            com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialAdTest.tap(ShadowDialog.getLatestDialog(), false);
            com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialAdTest.tap(ShadowDialog.getLatestDialog(), true);
            // The reward is type houseInter with amount 0.
            assertEquals("[initialized, opened, videoStart, impression, clicked, videoComplete, reward houseInter 0, closed]", events.toString());
        }
    }
}
