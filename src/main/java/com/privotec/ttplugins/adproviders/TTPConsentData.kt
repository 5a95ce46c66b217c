package com.privotec.ttplugins.adproviders

data class TTPConsentData(
    val tagForChildDirectedTreatment: Boolean,
    val isUA: Boolean,
    val gotConsent: Boolean,
    val version: String?,
    val isInEU: Boolean,
    val isCcpaJurisdiction: Boolean
) {
    /**
     * Missing keys default to false, except gotConsent, which defaults to true, and version, which
     * is null. A present key holding a non-Boolean value throws ClassCastException.
     */
    constructor(privacyMap: HashMap<String, Any>) : this(
        tagForChildDirectedTreatment = if (privacyMap.containsKey("tagForChildDirectedTreatment")) {
            privacyMap["tagForChildDirectedTreatment"] as Boolean
        } else false,
        isUA = if (privacyMap.containsKey("isUA")) privacyMap["isUA"] as Boolean else false,
        gotConsent = if (privacyMap.containsKey("gotConsent")) privacyMap["gotConsent"] as Boolean else true,
        version = privacyMap["version"] as String?,
        isInEU = if (privacyMap.containsKey("isInEU")) privacyMap["isInEU"] as Boolean else false,
        isCcpaJurisdiction = if (privacyMap.containsKey("isCcpaJurisdiction")) privacyMap["isCcpaJurisdiction"] as Boolean else false
    )
}
