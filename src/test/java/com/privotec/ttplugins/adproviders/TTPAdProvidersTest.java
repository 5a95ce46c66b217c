package com.privotec.ttplugins.adproviders;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.privotec.ttplugins.ttpcore.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TTPAdProvidersTest {

    // TTPAdProviders keeps its state for the whole process, so its calls are tried in one sequence
    @Test
    public void initAdmobOnceForwardsConsentAndBuildsRequests() {
        TestHost host = new TestHost(null);
        final List<String> calls = new ArrayList<>();
        TTPForwardConsentListener analyticsListener = (network, gotConsent, isUA, isInEU) -> calls.add(network + " " + gotConsent);
        HashMap<String, Object> privacy = new HashMap<>();
        privacy.put("gotConsent", false);
        privacy.put("isUA", true);

        TTPAdProviders.INSTANCE.setConsent(TTPAdProviders.Source.Interstitial, host.activity, new TTPConsentData(privacy),
                Arrays.asList("device-2"), analyticsListener);
        // The privacy data has isUA set to true, so setConsent marks requests as under the age of
        // consent (tag value 1).
        assertEquals(1, MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
        assertEquals(Arrays.asList("device-2"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        // With gotConsent false, each AdMob request carries the npa extra set to "1".
        assertEquals("1", TTPAdProviders.INSTANCE.createAdRequestWithExtras().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        TTPAdProviders.INSTANCE.initAdmob(host.activity, TTPAdProviders.Source.Banners, analyticsListener, () -> calls.add("banners ready"));
        TTPAdProviders.INSTANCE.initAdmob(host.activity, TTPAdProviders.Source.RewardedVideo, analyticsListener, () -> calls.add("rv ready"));
        // Lets the first init finish, so the AppOpen call below comes after it and its ready
        // callback is recorded without another idle.
        TestHost.idle();
        TTPAdProviders.INSTANCE.initAdmob(host.activity, TTPAdProviders.Source.AppOpen, analyticsListener, () -> calls.add("app open ready"));
        assertTrue(TTPAdProvidersInitializer.INSTANCE.didFinishPerformOnce());
        assertEquals(Boolean.FALSE, InneractiveAdManager.getGdprConsent());
        // Consent reaches AdMob and Fyber once, before any ready callback, even though initAdmob
        // was called three times.
        assertEquals("[admob false, fyber false, banners ready, rv ready, app open ready]", calls.toString());

        privacy.put("gotConsent", true);
        privacy.put("isCcpaJurisdiction", true);
        TTPAdProviders.INSTANCE.setConsent(TTPAdProviders.Source.Interstitial, host.activity, new TTPConsentData(privacy),
                Arrays.asList("device-2"), analyticsListener);
        // With consent given and a CCPA jurisdiction, no AdMob extras bundle is attached at all.
        assertNull(TTPAdProviders.INSTANCE.createAdRequestWithExtras().getNetworkExtrasBundle(AdMobAdapter.class));
        privacy.put("gotConsent", false);
        TTPAdProviders.INSTANCE.setConsent(TTPAdProviders.Source.Interstitial, host.activity, new TTPConsentData(privacy),
                Arrays.asList("device-2"), analyticsListener);
        // In a CCPA jurisdiction without consent, the request carries rdp set to "1".
        assertEquals("1", TTPAdProviders.INSTANCE.createAdRequestWithExtras().getNetworkExtrasBundle(AdMobAdapter.class).getString("rdp"));
    }
}
