package com.privotec.ttplugins.ttpcore;

import android.app.Activity;
import android.os.Looper;

import com.privotec.ttplugins.ttpcore.enums.ConsentType;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests: an activity that starts the SDK with the services it hands in.
 */
public class TestHost {

    public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
    public final Activity activity = controller.get();
    public final TTPServiceManager serviceManager;

    public TestHost(JSONObject configuration, Object... hostServices) {
        TTPServiceManager.ServiceMap services = new TTPServiceManager.ServiceMap();
        for (Object service : hostServices) {
            if (service instanceof Analytics) services.put(Analytics.class, (Analytics) service);
            if (service instanceof PrivacySettings) services.put(PrivacySettings.class, (PrivacySettings) service);
        }
        serviceManager = new TTPServiceManager(activity, configuration, services);
    }

    public <T> T get(Class<T> serviceClass) {
        return serviceManager.getServiceMap().getService(serviceClass);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class FakeAnalytics implements Analytics {
        public final List<String> events = new ArrayList<>();
        public final List<JSONObject> params = new ArrayList<>();
        public final Map<String, String> userProperties = new HashMap<>();
        public float revenue = 0f;

        @Override
        public void logEvent(long providers, String eventName, JSONObject data, boolean gameEvent) {
            events.add(providers + ":" + eventName);
            params.add(data);
        }

        @Override
        public void logEvent(long providers, String eventName, JSONObject data, boolean gameEvent, boolean internal) {
            logEvent(providers, eventName, data, gameEvent);
        }

        @Override
        public void setUserProperties(Map<String, String> properties) {
            userProperties.putAll(properties);
        }

        @Override
        public void accumulateRevenue(float adRevenue) {
            revenue += adRevenue;
        }

        public void clear() {
            events.clear();
            params.clear();
        }

        public JSONObject last(String eventName) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).endsWith(":" + eventName)) return params.get(i);
            }
            return null;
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
            return (Boolean) privacyMap.get("gotConsent");
        }

        @Override
        public boolean isCcpaJurisdiction() {
            return Boolean.TRUE.equals(privacyMap.get("isCcpaJurisdiction"));
        }

        @Override
        public String getVersion() {
            return (String) privacyMap.get("version");
        }

        @Override
        public HashMap<String, Object> getPrivacyMap() {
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
