/*
 * The four states a cross-promotion ad can be in.
 */
package com.privotec.ttplugins.tt_plugins_crosspromotion;

public enum CrossPromotionStatus {
    NotCached,
    Caching,
    Cached,
    Showing
}
