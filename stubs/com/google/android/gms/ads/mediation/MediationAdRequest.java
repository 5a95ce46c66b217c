/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads.mediation;

/** What AdMob tells a custom event of the ad request. */
public interface MediationAdRequest {
}
