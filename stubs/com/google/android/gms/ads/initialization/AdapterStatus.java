/* Stand-in for the Google Mobile Ads SDK (not served here): only the members this SDK calls. */
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State {
        NOT_READY,
        READY
    }

    private final State mInitializationState;
    private final String mDescription;
    private final int mLatency;

    public AdapterStatus(State initializationState, String description, int latency) {
        mInitializationState = initializationState;
        mDescription = description;
        mLatency = latency;
    }

    public State getInitializationState() {
        return mInitializationState;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getLatency() {
        return mLatency;
    }
}
