/*
 * Reads the consent fields once from the privacy map into final fields. Missing flags default to
 * false, except gotConsent, which defaults to true.
 */
package com.privotec.ttplugins.ttpcore.common;

import java.util.Map;

/**
 * The consent values of the privacy map that PrivacySettings hands out.
 */
public class TTPConsentData {

    private final boolean mTagForChildDirectedTreatment;
    private final boolean mIsUA;
    private final boolean mGotConsent;
    private final String mVersion;
    private final boolean mIsInEU;
    private final boolean mIsCcpaJurisdiction;

    public TTPConsentData(Map<String, Object> privacyMap) {
        mTagForChildDirectedTreatment = getBoolean(privacyMap, "tagForChildDirectedTreatment", false);
        mIsUA = getBoolean(privacyMap, "isUA", false);
        mGotConsent = getBoolean(privacyMap, "gotConsent", true);
        // Null when the key is absent; a non-String value throws ClassCastException.
        mVersion = (String) privacyMap.get("version");
        mIsInEU = getBoolean(privacyMap, "isInEU", false);
        mIsCcpaJurisdiction = getBoolean(privacyMap, "isCcpaJurisdiction", false);
    }

    private static boolean getBoolean(Map<String, Object> privacyMap, String key, boolean defaultValue) {
        // Only presence is checked. A key mapped to null throws on unboxing, and a non-Boolean
        // value throws ClassCastException, instead of taking the default.
        return privacyMap.containsKey(key) ? (Boolean) privacyMap.get(key) : defaultValue;
    }

    public boolean tagForChildDirectedTreatment() {
        return mTagForChildDirectedTreatment;
    }

    public boolean isUA() {
        return mIsUA;
    }

    public boolean gotConsent() {
        return mGotConsent;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean isInEU() {
        return mIsInEU;
    }

    public boolean isCcpaJurisdiction() {
        return mIsCcpaJurisdiction;
    }
}
