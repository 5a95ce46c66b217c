package com.privotec.ttplugins.ttpcore;

import android.app.Activity;
import android.os.Looper;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.AppsFlyer;
import com.privotec.ttplugins.ttpcore.interfaces.Billing;
import com.privotec.ttplugins.ttpcore.interfaces.PopupMgr;
import com.privotec.ttplugins.ttpcore.interfaces.PopupNotifier;
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings;
import com.privotec.ttplugins.ttpcore.interfaces.RemoteConfig;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPNoAdsItemPurchased;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: an activity that starts the SDK with the services it hands in.
 */
public class TestHost {

    /**
     * Only create() is run; tests drive start, resume and the rest through controller.
     */
    public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
    public final Activity activity = controller.get();
    public final TTPServiceManager serviceManager;

    /**
     * A null configuration is accepted. Each host service is registered under every HOSTED
     * interface it implements, so one FakeServices fills RemoteConfig, Billing and PopupNotifier.
     * An object matching none is dropped.
     */
    public TestHost(JSONObject configuration, Object... hostServices) {
        TTPServiceManager.ServiceMap services = new TTPServiceManager.ServiceMap();
        for (Object service : hostServices) {
            for (Class<?> hosted : HOSTED) {
                if (hosted.isInstance(service)) put(services, hosted, service);
            }
        }
        serviceManager = new TTPServiceManager(activity, configuration, services);
    }

    private static final Class<?>[] HOSTED = {Analytics.class, PrivacySettings.class, AppsFlyer.class, RemoteConfig.class,
            Billing.class, PopupMgr.class, PopupNotifier.class, TTPUnityMessenger.class};

    /**
     * Reached only after hosted.isInstance(service), so the cast matches serviceClass.
     */
    @SuppressWarnings("unchecked")
    private static <T> void put(TTPServiceManager.ServiceMap services, Class<T> serviceClass, Object service) {
        services.put(serviceClass, (T) service);
    }

    public <T> T get(Class<T> serviceClass) {
        return serviceManager.getServiceMap().getService(serviceClass);
    }

    /**
     * Runs only tasks already queued on the main looper. Work posted later from other threads
     * needs idleUntil.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: some services post to it from their own threads. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 tries 10 ms apart, about 2 seconds, before failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met");
    }

    public static class FakeAnalytics implements Analytics {
        public final List<String> events = new ArrayList<>();
        public final List<JSONObject> params = new ArrayList<>();
        public final Map<String, String> userProperties = new HashMap<>();
        public float revenue = 0f;

        @Override
        public void logEvent(long providers, String eventName, JSONObject data, boolean gameEvent) {
            // Stored as "providers:eventName", e.g. "1:forwardConsentMode", with the data at the
            // same index in params. gameEvent is ignored.
            events.add(providers + ":" + eventName);
            params.add(data);
        }

        @Override
        public void logEvent(long providers, String eventName, JSONObject data, boolean gameEvent, boolean internal) {
            logEvent(providers, eventName, data, gameEvent);
        }

        @Override
        public void setUserProperties(Map<String, String> properties) {
            // Merges, so a later value replaces an earlier one under the same key.
            userProperties.putAll(properties);
        }

        @Override
        public void accumulateRevenue(float adRevenue) {
            revenue += adRevenue;
        }

        /**
         * Leaves userProperties and revenue as they are.
         */
        public void clear() {
            events.clear();
            params.clear();
        }

        /**
         * Searches newest first and matches any providers prefix; null when the event was never
         * logged.
         */
        public JSONObject last(String eventName) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).endsWith(":" + eventName)) return params.get(i);
            }
            return null;
        }
    }

    /** The remote config, billing and pop-up notifier that a host hands in. */
    public static class FakeServices implements RemoteConfig, Billing, PopupNotifier {
        public final List<String> calls = new ArrayList<>();
        public boolean remoteEnabled = false;
        public boolean noAds = false;
        private final List<RemoteConfig.Listener> mRemoteListeners = new ArrayList<>();
        private final List<TTPNoAdsItemPurchased> mNoAdsListeners = new ArrayList<>();

        public void answerRemote(String parameters) throws org.json.JSONException {
            // Iterates a copy, so a listener may register another during dispatch. Each listener
            // gets its own parsed JSONObject.
            for (RemoteConfig.Listener listener : new ArrayList<>(mRemoteListeners)) listener.onRemoteConfigReady(new JSONObject(parameters));
        }

        public void purchaseNoAds(boolean purchased) {
            for (TTPNoAdsItemPurchased listener : new ArrayList<>(mNoAdsListeners)) listener.noAdsPurchased(purchased);
        }

        @Override
        public boolean isEnabled() {
            return remoteEnabled;
        }

        @Override
        public void addListener(RemoteConfig.Listener listener, Set<String> parameters) {
            mRemoteListeners.add(listener);
        }

        @Override
        public boolean isNoAdsItemPurchased() {
            return noAds;
        }

        @Override
        public void registerNoAdsItemPurchasedListener(TTPNoAdsItemPurchased listener) {
            mNoAdsListeners.add(listener);
        }

        @Override
        public void requestPopupAction(Action action, String requester) {
            // Only the action name is recorded; requester is ignored.
            calls.add(action.name());
        }
    }

    public static class FakePrivacySettings implements PrivacySettings {
        public final HashMap<String, Object> privacyMap = new HashMap<>();
        public final List<Listener> listeners = new ArrayList<>();
        public final List<ConsentFormListener> formListeners = new ArrayList<>();
        public ConsentType consent;

        public FakePrivacySettings(ConsentType consent, boolean gotConsent) {
            this.consent = consent;
            privacyMap.put("gotConsent", gotConsent);
        }

        /**
         * Changes the state first, so listeners notified here read the new consent.
         */
        public void update(ConsentType newConsent, boolean gotConsent) {
            consent = newConsent;
            privacyMap.put("gotConsent", gotConsent);
            for (Listener listener : new ArrayList<>(listeners)) listener.onConsentUpdate();
        }

        @Override
        public ConsentType getConsent() {
            return consent;
        }

        @Override
        public String getConsentStr() {
            return consent.name();
        }

        @Override
        public boolean gotConsent(ConsentType consentType) {
            // Ignores consentType. It throws if "gotConsent" is removed or set to null in
            // privacyMap.
            return (Boolean) privacyMap.get("gotConsent");
        }

        @Override
        public boolean isCcpaJurisdiction() {
            // A missing key counts as false.
            return Boolean.TRUE.equals(privacyMap.get("isCcpaJurisdiction"));
        }

        @Override
        public String getVersion() {
            return (String) privacyMap.get("version");
        }

        @Override
        public HashMap<String, Object> getPrivacyMap() {
            // Returns the live map: changes made through it show in later calls.
            return privacyMap;
        }

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void addConsentFormListener(ConsentFormListener listener) {
            formListeners.add(listener);
        }
    }
}
