/* Stand-in for the AdColony AdMob adapter's consent API (not served here): keeps the last value it was given, so it can be read back. */
package com.jirbo.adcolony;

/** Requests carry AdColony's extras under this adapter's class. */
public class AdColonyAdapter {
}
