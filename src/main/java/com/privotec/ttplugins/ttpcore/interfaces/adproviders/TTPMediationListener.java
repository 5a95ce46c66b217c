/*
 * Called when mediation has been initialized; TTPAdProvider.register takes it.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

public interface TTPMediationListener {
    void onMediationInit();
}
