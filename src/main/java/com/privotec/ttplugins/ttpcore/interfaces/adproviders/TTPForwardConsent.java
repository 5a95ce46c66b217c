/*
 * Passes the user's consent data on to an ad network, given a context.
 */
package com.privotec.ttplugins.ttpcore.interfaces.adproviders;

import android.content.Context;

import com.privotec.ttplugins.ttpcore.common.TTPConsentData;

public interface TTPForwardConsent {
    void setConsent(Context context, TTPConsentData consentData);
}
