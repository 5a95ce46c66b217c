/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.ads.mediation.admob;

/** The AdMob network's own adapter: requests carry their extras (npa, rdp) under its class. */
public class AdMobAdapter {
}
