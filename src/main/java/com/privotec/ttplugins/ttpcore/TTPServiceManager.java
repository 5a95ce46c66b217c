package com.privotec.ttplugins.ttpcore;

import android.app.Activity;
import android.util.Log;

import com.privotec.adsmanager.TTPAdsManagerImpl;
import com.privotec.ttplugins.adproviders.TTPAdProviderImpl;
import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionImpl;
import com.privotec.ttplugins.tt_plugins_openads.TTPOpenAdsImpl;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPConnectivityManager;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.common.houseinterstitial.TTPHouseInterstitialFactory;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;
import com.privotec.ttplugins.ttpcore.interfaces.OpenAds;
import com.privotec.ttplugins.ttpcore.interfaces.RevenueTracker;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdProvider;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdsManager;
import com.privotec.ttplugins.ttpcore.interfaces.delegates.AppLifeCycleOptionalListener;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPSetupListener;
import com.privotec.ttplugins.ttpcore.revenueTracker.TTPRevenueTracker;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start of the SDK: the host activity creates it with its configuration and the services of
 * other plug-ins that it hands in. It creates the core services and then each service of this SDK.
 */
public class TTPServiceManager {

    private static final String TAG = TTPServiceManager.class.getSimpleName();
    private static final String TTP_VERSION = "1.0.0";

    private final ServiceMap mServiceMap = new ServiceMap();
    private final List<TTPSetupListener> mSetupListeners = new ArrayList<>();

    public TTPServiceManager(Activity activity, JSONObject configuration) {
        this(activity, configuration, new ServiceMap());
    }

    public TTPServiceManager(Activity activity, JSONObject configuration, ServiceMap hostServices) {
        Log.d(TAG, "init: version " + TTP_VERSION);
        // A null configuration becomes an empty object, so every service below always gets a
        // non-null config.
        JSONObject globalConfig = configuration != null ? configuration : new JSONObject();
        // Host services go in first, so a service created below under the same class key replaces
        // the host's one.
        mServiceMap.mServices.putAll(hostServices.mServices);
        // Put in before any service is built, so a service can look up the manager during its own
        // construction and add a setup listener.
        mServiceMap.put(TTPServiceManager.class, this);
        mServiceMap.put(TTPAppInfo.class, new TTPAppInfo(activity));
        mServiceMap.put(TTPConfiguration.class, new TTPConfiguration(globalConfig));
        TTPLocalStorage localStorage = new TTPLocalStorage(activity);
        mServiceMap.put(TTPLocalStorage.class, localStorage);
        TTPSessionMgr sessionMgr = new TTPSessionMgr(localStorage);
        mServiceMap.put(TTPSessionMgr.class, sessionMgr);
        TTPAppLifeCycleMgr appLifeCycleMgr = new TTPAppLifeCycleMgr(activity, sessionMgr);
        mServiceMap.put(TTPAppLifeCycleMgr.class, appLifeCycleMgr);
        final TTPConnectivityManager connectivityManager = new TTPConnectivityManager(activity);
        mServiceMap.put(TTPConnectivityManager.class, connectivityManager);
        // The receiver was registered on the activity, so it is unregistered when that activity is
        // destroyed.
        appLifeCycleMgr.register(new AppLifeCycleOptionalListener() {
            @Override
            public void onDestroy() {
                connectivityManager.unregister();
            }
        });
        // The factory is a single instance, so the activity of the most recently built manager is
        // the one used.
        TTPHouseInterstitialFactory.getInstance().setActivity(activity);

        // Each service gets the map while it is still being filled, so during its constructor it
        // can only find the services put before it.
        mServiceMap.put(RevenueTracker.class, new TTPRevenueTracker(mServiceMap));
        mServiceMap.put(TTPAdsManager.class, new TTPAdsManagerImpl(mServiceMap, globalConfig));
        mServiceMap.put(TTPAdProvider.class, new TTPAdProviderImpl(mServiceMap, globalConfig));
        mServiceMap.put(OpenAds.class, new TTPOpenAdsImpl(mServiceMap, globalConfig));
        mServiceMap.put(CrossPromotion.class, new TTPCrossPromotionImpl(mServiceMap, globalConfig));

        // Only listeners added while the services above were being built are called here; one
        // added after the constructor is never called. The copy lets a listener add another
        // without breaking the loop.
        for (TTPSetupListener listener : new ArrayList<>(mSetupListeners)) {
            listener.onSetupComplete(mServiceMap);
        }
    }

    public ServiceMap getServiceMap() {
        return mServiceMap;
    }

    public String getTTPVersion() {
        return TTP_VERSION;
    }

    public void addSetupListener(TTPSetupListener listener) {
        mSetupListeners.add(listener);
    }

    /**
     * One service per class key; put replaces any earlier entry for that key.
     */
    public static class ServiceMap {
        private final Map<Class<?>, Object> mServices = new HashMap<>();

        public <T> void put(Class<T> serviceClass, T service) {
            mServices.put(serviceClass, service);
        }

        /**
         * Returns null when nothing is stored under the key.
         */
        public <T> T getService(Class<T> serviceClass) {
            return serviceClass.cast(mServices.get(serviceClass));
        }
    }
}
