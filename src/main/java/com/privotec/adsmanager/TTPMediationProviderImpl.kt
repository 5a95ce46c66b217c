package com.privotec.adsmanager

import android.util.Log

import com.google.android.gms.ads.MobileAds
import com.privotec.ttplugins.ttpcore.TTPServiceManager
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo
import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPMediationProvider

/**
 * Starts Google Mobile Ads mediation and applies request-level child and age tags.
 */
class TTPMediationProviderImpl constructor(serviceMap: TTPServiceManager.ServiceMap) :
    TTPMediationProvider {

    companion object {
        private const val TAG = "TTPMediationProviderImpl"
    }

    private var mAppInfo: TTPAppInfo? = null

    init {
        mAppInfo =
            serviceMap.getService(TTPAppInfo::class.java)
    }

    override fun initializeMediation(listener: TTPMediationProvider.TTPMediationProviderListener) {
        // Throws NullPointerException if TTPAppInfo was not registered in the service map. The
        // application context is passed, not the activity itself.
        MobileAds.initialize(
            mAppInfo!!.getActivity().applicationContext
        ) { initializationStatus ->
            val stringBuilder = StringBuilder()
            Log.d(TAG, "initAdmob: AdMob initialization complete")
            val statusMap =
                initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                // Adapters with a null status are left out of the log.
                status?.let {
                    stringBuilder.append("Adapter:")
                    stringBuilder.append(adapterClass)
                    stringBuilder.append(", status: ")
                    stringBuilder.append(it.description)
                    stringBuilder.append(" state: ")
                    stringBuilder.append(
                        it.initializationState.toString()
                    )
                    stringBuilder.append(" latency : ")
                    stringBuilder.append(it.latency)
                    stringBuilder.append('\n')
                }
            }
            Log.d(
                TAG,
                "initAdmob: AdMob initialization complete. Adapter Statuses: " + stringBuilder.toString()
            )

            // Always reports success once the callback fires, whatever state each adapter reached.
            listener.onInit(true)
        }
    }

    override fun setMobileAsConfig(
        tagForChildDirectedTreatment: Boolean,
        isUA: Boolean,
        testDevices: List<String>
    ) {
        // Starts from the current configuration, so settings not named here are kept. The booleans
        // map to 1 or 0, and the test device list replaces the previous one; an empty list clears
        // it.
        MobileAds.setRequestConfiguration(
            MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(if (tagForChildDirectedTreatment) 1 else 0)
                .setTagForUnderAgeOfConsent(if (isUA) 1 else 0)
                .setTestDeviceIds(testDevices).build()
        )
    }

}
