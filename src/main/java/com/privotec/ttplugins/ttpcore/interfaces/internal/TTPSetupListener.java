/*
 * Called when setup completes, with the map of services built by TTPServiceManager.
 */
package com.privotec.ttplugins.ttpcore.interfaces.internal;

import com.privotec.ttplugins.ttpcore.TTPServiceManager;

public interface TTPSetupListener {
    void onSetupComplete(TTPServiceManager.ServiceMap services);
}
