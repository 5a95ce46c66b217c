package com.privotec.adsmanager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ironsource.mediationsdk.IronSource;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.privotec.ttplugins.ttpcore.TestHost;
import com.privotec.ttplugins.ttpcore.common.TTPConsentData;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPMediationProvider;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TTPForwardConsentImplTest {

    private final TestHost.FakeAnalytics mAnalytics = new TestHost.FakeAnalytics();
    private final TestHost mHost = new TestHost(null, mAnalytics);
    private final TTPAdsManager mAdsManager = mHost.get(TTPAdsManager.class);

    @Test
    public void mediationInitializesAndSetsTheRequestConfiguration() {
        TTPMediationProvider mediation = mAdsManager.getMediationProvider();
        final List<Boolean> results = new ArrayList<>();
        // The callback gets true exactly once, after the posted work runs.
        mediation.initializeMediation(results::add);
        TestHost.idle();
        assertEquals(Collections.singletonList(true), results);

        // Child-directed true maps to tag value 1 and under-age false to 0; test device IDs pass
        // through unchanged.
        mediation.setMobileAsConfig(true, false, Arrays.asList("device-1"));
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(1, configuration.getTagForChildDirectedTreatment());
        assertEquals(0, configuration.getTagForUnderAgeOfConsent());
        assertEquals(Arrays.asList("device-1"), configuration.getTestDeviceIds());
    }

    @Test
    public void gdprGivesEachNetworkItsConsentAndLogsIt() throws Exception {
        Map<String, Object> privacy = new HashMap<>();
        privacy.put("gotConsent", false);
        privacy.put("isUA", true);
        privacy.put("isInEU", true);
        // Passed on to Vungle as its consent message version.
        privacy.put("version", "2");
        // Cleared so that only events from setConsent are checked.
        mAnalytics.clear();
        mAdsManager.getForwardConsent().setConsent(mHost.activity, new TTPConsentData(privacy));

        assertFalse(AppLovinPrivacySettings.hasUserConsent(mHost.activity));
        // isUA true makes the user age-restricted for AppLovin and is logged as isUnderAge.
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(mHost.activity));
        assertEquals(Boolean.FALSE, IronSource.getConsent());
        assertEquals(Vungle.Consent.OPTED_OUT, VungleConsent.getCurrentVungleConsent());
        assertEquals("2", VungleConsent.getCurrentVungleConsentMessageVersion());
        assertEquals(Integer.valueOf(0), MBridgeSDKFactory.getMBridgeSDK().getConsentStatus());
        assertFalse(InMobiConsent.getConsentObj().getBoolean("gdpr_consent_available"));
        assertEquals(false, MetaData.getCommitted("gdpr.consent"));
        assertEquals(Boolean.FALSE, InneractiveAdManager.getGdprConsent());

        List<String> networks = new ArrayList<>();
        // Every event logged by setConsent is forwardConsentMode, one per network.
        for (int i = 0; i < mAnalytics.events.size(); i++) {
            assertEquals("1:forwardConsentMode", mAnalytics.events.get(i));
            networks.add(mAnalytics.params.get(i).getString("adNetwork"));
            assertTrue(mAnalytics.params.get(i).getBoolean("isUnderAge"));
            assertFalse(mAnalytics.params.get(i).getBoolean("requestPersonalizedAds"));
        }
        // Networks are told in this fixed order, with AdMob last.
        assertEquals("[applovin, ironsource, vungle, mintegral, inmobi, unityads, dtexchange, admob]", networks.toString());
    }

    @Test
    public void ccpaSetsEachNetworksDoNotSell() {
        Map<String, Object> privacy = new HashMap<>();
        privacy.put("gotConsent", false);
        privacy.put("isCcpaJurisdiction", true);
        // The CCPA path sets each network's do-not-sell flag.
        mAnalytics.clear();
        mAdsManager.getForwardConsent().setConsent(mHost.activity, new TTPConsentData(privacy));

        assertTrue(AppLovinPrivacySettings.isDoNotSell(mHost.activity));
        assertArrayEquals(new String[]{"LDU"}, AdSettings.getDataProcessingOptions());
        assertEquals("YES", IronSource.getMetaData("do_not_sell"));
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getCCPAStatus());
        assertEquals(Boolean.TRUE, MBridgeSDKFactory.getMBridgeSDK().getDoNotTrackStatus());
        assertEquals(false, MetaData.getCommitted("privacy.consent"));
        assertEquals("1YYN", InneractiveAdManager.getUSPrivacyString());
        // The CCPA path logs no forwardConsentMode events.
        assertTrue(mAnalytics.events.isEmpty());
    }
}
