/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

/** The server parameters AdMob gives an adapter. */
public class MediationConfiguration {
    private final Bundle mServerParameters;

    public MediationConfiguration(Bundle serverParameters) {
        mServerParameters = serverParameters;
    }

    public Bundle getServerParameters() {
        return mServerParameters;
    }
}
