package com.privotec.ttplugins.adproviders

/**
 * Receives the consent state as it is forwarded to one ad network.
 */
interface TTPForwardConsentListener {
    fun forwardConsentMode(adNetwork: String, gotConsent: Boolean, isUA: Boolean, isInEU: Boolean)
}
