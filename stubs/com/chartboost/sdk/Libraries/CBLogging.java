/* Stand-in for the Chartboost SDK (not served here): only the members this SDK calls. */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        NONE,
        INTEGRATION,
        ALL
    }
}
