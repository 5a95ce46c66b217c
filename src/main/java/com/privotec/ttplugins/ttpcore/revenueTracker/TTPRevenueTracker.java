package com.privotec.ttplugins.ttpcore.revenueTracker;

import android.util.Log;

import com.privotec.ttplugins.ttpcore.TTPServiceManager;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.RevenueTracker;
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPSetupListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-type show counts and revenue plus an overall revenue total, persists them, and reports
 * them as analytics user properties.
 */
public class TTPRevenueTracker implements RevenueTracker {

    private static final String TAG = TTPRevenueTracker.class.getSimpleName();

    private static final String TOTAL_ACCUMULATED_AD_REVENUE_KEY = "totalAccumulatedAdRevenue";
    private static final String ACCUMULATED_AD_REVENUE_KEY = "accumulatedAdRevenue";
    private static final String NUMBER_OF_SHOWS_KEY = "numOfShows";
    private static final String INTERSTITIALS_NUMBER_OF_SHOWS_KEY = "ttpInterShows";
    private static final String INTERSTITIALS_REVENUE_KEY = "ttpInterRev";
    private static final String REWARDED_ADS_NUMBER_OF_SHOWS_KEY = "ttpRvShows";
    private static final String REWARDED_ADS_REVENUE_KEY = "ttpRvRev";
    private static final String AD_REVENUE_KEY = "ttpAdRev";

    private Analytics mAnalytics;
    private TTPLocalStorage mLocalStorage;
    private TTPAdUserProperties mIntersUserProperties;
    private TTPAdUserProperties mRvsUserProperties;
    private float mTotalAccumulatedAdRevenue = 0f;

    public TTPRevenueTracker(TTPServiceManager.ServiceMap serviceMap){
        Log.d(TAG, "init");
        mLocalStorage = serviceMap.getService(TTPLocalStorage.class);
        mAnalytics = serviceMap.getService(Analytics.class);
        TTPServiceManager serviceManager = serviceMap.getService(TTPServiceManager.class);
        // Analytics may be absent at construction; the reference is swapped in once setup
        // completes, and reporting is skipped while it is null.
        serviceManager.addSetupListener(new TTPSetupListener() {
            @Override
            public void onSetupComplete(TTPServiceManager.ServiceMap services) {
                mAnalytics = services.getService(Analytics.class);
            }
        });
        // Runs in the constructor, so counters resume from storage before the first tracked show.
        loadStoredValues();
    }

    private void loadStoredValues() {
        mIntersUserProperties = loadLocalValue(TTPAdType.INTERSTITIALS);
        mRvsUserProperties = loadLocalValue(TTPAdType.REWARDED_ADS);
        mTotalAccumulatedAdRevenue = mLocalStorage.getFloat(TOTAL_ACCUMULATED_AD_REVENUE_KEY,0f);
        Log.d(TAG, "loadLocalValue mTotalAccumulatedAdRevenue = "+ mTotalAccumulatedAdRevenue);
    }

    private TTPAdUserProperties loadLocalValue(TTPAdType adType) {
        // The storage key is the enum constant name, so renaming INTERSTITIALS or REWARDED_ADS
        // orphans previously saved counters.
        String loadedString = mLocalStorage.getString(adType.name());
        Log.d(TAG, "loadLocalValue: adType = "+adType.name()+", loadedString = "+loadedString);
        // A missing, empty or unparseable record starts that type at zero shows and revenue "0".
        if (loadedString == null || loadedString.isEmpty()) {
            return new TTPAdUserProperties(0, "0");
        }
        try {
            JSONObject jsonObject = new JSONObject(loadedString);
            // Missing fields default to "0" and 0, so a partial record still loads.
            String adRevenueString = jsonObject.optString(ACCUMULATED_AD_REVENUE_KEY, "0");
            long adNumOfShows = jsonObject.optLong(NUMBER_OF_SHOWS_KEY, 0);
            return new TTPAdUserProperties(adNumOfShows, adRevenueString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new TTPAdUserProperties(0, "0");
    }

    @Override
    public void trackAdUserProperties(TTPAdType adType, float adRevenue) {
        Log.d(TAG, "trackAdUserProperties: adType="+adType.name()+", revenue="+adRevenue);
        TTPAdUserProperties adUserProperties = null;
        // Only INTERSTITIALS and REWARDED_ADS keep per-type counters; any other type leaves
        // adUserProperties null but still adds to the overall total.
        switch (adType) {
            case INTERSTITIALS:
                adUserProperties = calculateAdUserProperties(mIntersUserProperties, adRevenue);
                mIntersUserProperties = adUserProperties;
                updateAdShowsLocalDetails(adType, adUserProperties);
                break;
            case REWARDED_ADS:
                adUserProperties = calculateAdUserProperties(mRvsUserProperties, adRevenue);
                mRvsUserProperties = adUserProperties;
                updateAdShowsLocalDetails(adType,adUserProperties);
                break;
        }
        //Save total accumulated revenue
        mTotalAccumulatedAdRevenue += adRevenue;
        mLocalStorage.setFloat(TOTAL_ACCUMULATED_AD_REVENUE_KEY, mTotalAccumulatedAdRevenue);
        if (adUserProperties != null) {
            trackUserProperties(adType,
                    adUserProperties.accumulatedAdRevenue,
                    adUserProperties.numOfShows,
                    mTotalAccumulatedAdRevenue);
        }
        else {
            // For other ad types only the overall total is reported, because trackUserProperties
            // adds no per-type keys for them.
            trackUserProperties(adType,
                    null,
                    0,
                    mTotalAccumulatedAdRevenue);
        }
    }

    /**
     * Updates the passed object in place and returns it; a null input starts from zero.
     */
    private TTPAdUserProperties calculateAdUserProperties(final TTPAdUserProperties savedUserProperties,
                                                          float adRevenue) {
        TTPAdUserProperties adUserProperties = savedUserProperties;
        if (savedUserProperties == null) {
            adUserProperties = new TTPAdUserProperties(0, "0");
        }

        adUserProperties.numOfShows += 1;
        // Revenue is kept as a decimal string and summed as a float, e.g. "0.25" plus 0.5f gives
        // "0.75".
        adUserProperties.accumulatedAdRevenue = String.valueOf(Float.parseFloat(adUserProperties.accumulatedAdRevenue) + adRevenue);
        return adUserProperties;
    }

    private void trackUserProperties(TTPAdType adType, String accumulatedAdRevenue, long numberOfShows, float totalAccumulatedAdRevenue) {
        Map<String, String> adUserProperties = new HashMap<>();
        switch (adType) {
            case INTERSTITIALS:
                adUserProperties.put(INTERSTITIALS_NUMBER_OF_SHOWS_KEY, String.valueOf(numberOfShows));
                adUserProperties.put(INTERSTITIALS_REVENUE_KEY, String.valueOf(accumulatedAdRevenue));
                break;
            case REWARDED_ADS:
                adUserProperties.put(REWARDED_ADS_NUMBER_OF_SHOWS_KEY, String.valueOf(numberOfShows));
                adUserProperties.put(REWARDED_ADS_REVENUE_KEY, String.valueOf(accumulatedAdRevenue));
                break;
        }
        // The overall total is always reported, whatever the ad type.
        adUserProperties.put(AD_REVENUE_KEY, String.valueOf(totalAccumulatedAdRevenue));

        StringBuilder sb = new StringBuilder();
        sb.append("trackUserProperties: ");
        for (String key: adUserProperties.keySet()) {
            sb.append(key+"="+adUserProperties.get(key));
            sb.append(", ");
        }
        Log.d(TAG, sb.toString());
        // Counters are already persisted at this point, so a null analytics only drops this
        // report.
        if (mAnalytics != null) {
            mAnalytics.setUserProperties(adUserProperties);
        }
    }

    private void updateAdShowsLocalDetails(TTPAdType adType, final TTPAdUserProperties adUserProperties) {
        Log.d(TAG, "updateAdShowsLocalDetails: adType = "+adType.name());
        // Keys match those read in loadLocalValue; a put failure is logged and whatever was added
        // is still saved.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(NUMBER_OF_SHOWS_KEY, adUserProperties.numOfShows);
            jsonObject.put(ACCUMULATED_AD_REVENUE_KEY, adUserProperties.accumulatedAdRevenue);
        } catch (JSONException e) {
            Log.d(TAG, "updateAdShowsLocalDetails: exception = "+ e.getMessage());
            e.printStackTrace();
        }
        String adShowString = jsonObject.toString();
        mLocalStorage.setString(adType.name(), adShowString);
        Log.d(TAG, "updateAdShowsLocalDetails: adType = "+adType.name()+", adShowString = "+ adShowString);
    }

    private class TTPAdUserProperties {
        private long numOfShows;
        private String accumulatedAdRevenue;

        TTPAdUserProperties(long numOfShows, String accumulatedAdRevenue) {
            this.numOfShows = numOfShows;
            this.accumulatedAdRevenue = accumulatedAdRevenue;
        }
    }
}
