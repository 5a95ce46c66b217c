/*
 * The mediation an ad came through, in the form AppsFlyer.reportAdView takes.
 */
package com.privotec.ttplugins.ttpcore.enums;

public enum TTPMediationType {
    ADMOB,
    MAX
}
