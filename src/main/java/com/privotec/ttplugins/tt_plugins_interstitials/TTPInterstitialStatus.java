/*
 * The four states an interstitial can be in, named as in CrossPromotionStatus.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

public enum TTPInterstitialStatus {
    NotCached,
    Caching,
    Cached,
    Showing
}
