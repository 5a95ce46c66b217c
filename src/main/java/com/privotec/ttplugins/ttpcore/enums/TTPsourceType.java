/*
 * The kind of pop-up each PopupMgr call is about.
 */
package com.privotec.ttplugins.ttpcore.enums;

public enum TTPsourceType {
    TTP_INTERSTITIAL,
    TTP_OPENADS,
    TTP_LOADING_SCREEN
}
