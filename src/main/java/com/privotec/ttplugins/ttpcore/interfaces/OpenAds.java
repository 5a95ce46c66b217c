package com.privotec.ttplugins.ttpcore.interfaces;

/**
 * The open-ads service: it shows an app-open ad when the game launches or comes back.
 */
public interface OpenAds {
}
