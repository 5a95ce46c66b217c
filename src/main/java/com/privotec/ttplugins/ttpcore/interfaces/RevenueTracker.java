/*
 * Takes an ad's format and its revenue so it can be tracked against the user.
 */
package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.interfaces.adproviders.TTPAdType;

public interface RevenueTracker {
    void trackAdUserProperties(TTPAdType adType, float adRevenue);
}
