/*
 * Banner callbacks: exactly those of TTPAdListener, with nothing added.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPBannerAdListener extends TTPAdListener {
}
