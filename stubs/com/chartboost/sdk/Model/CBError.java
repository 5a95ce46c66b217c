/* Stand-in for the Chartboost SDK (not served here): only the members this SDK calls. */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        INTERNAL,
        INVALID_RESPONSE,
        NO_AD_FOUND,
        SESSION_NOT_STARTED,
        IMPRESSION_ALREADY_VISIBLE,
        NO_HOST_ACTIVITY,
        TOO_MANY_CONNECTIONS,
        WRONG_ORIENTATION,
        FIRST_SESSION_INTERSTITIALS_DISABLED,
        NETWORK_FAILURE,
        ASSETS_DOWNLOAD_FAILURE,
        ERROR_CREATING_VIEW,
        ERROR_DISPLAYING_VIEW,
        ERROR_PLAYING_VIDEO,
        VIDEO_UNAVAILABLE,
        VIDEO_ID_MISSING
    }
}
