package com.privotec.ttplugins.analyticsagents.deltadna;

import androidx.annotation.Nullable;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.exceptions.NotInitialisedException;
import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;
import com.deltadna.android.sdk.listeners.EventListener;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;

/**
 * Thin wrapper over the DDNA singleton. Every method except haveInstance and initialise calls
 * DDNA.instance() directly, so it throws NotInitialisedException if used before initialise.
 */
public class DeltaDNABridge {
    private TTPAppInfo mAppInfo;

    DeltaDNABridge(TTPAppInfo appInfo)
    {
        mAppInfo = appInfo;

    }

    /**
     * Use this as a guard before the other methods. It returns false instead of letting
     * NotInitialisedException escape.
     */
    boolean haveInstance(){
        DDNA ddna = null;

        try{
            ddna = DDNA.instance();
        } catch (NotInitialisedException nfe){
            return false;
        }

        return(ddna != null);
    }

    boolean isStarted(){
        return DDNA.instance().isStarted();
    }


    public void stopSdk() {
        DDNA.instance().stopSdk();
    }

    @Nullable
    public String getUserId() {
        return DDNA.instance().getUserId();
    }

    public <E extends Engagement> DDNA requestEngagement(E engagement, EngageListener<E> listener) {
        return DDNA.instance().requestEngagement(engagement, listener);
    }

    public void recordEvent(Event event) {
        DDNA.instance().recordEvent(event);
    }

    public void recordEvent(String s) {
        DDNA.instance().recordEvent(s);
    }

    public Settings getSettings() {
        return DDNA.instance().getSettings();
    }

    /**
     * The listener is registered on the object returned by initialise, so it is attached before
     * startSdk can run.
     */
    public void initialise(DDNA.Configuration configuration, EventListener eventListener) {
        DDNA.initialise(configuration)
                .register(eventListener);
    }

    public void startSdk() {
        DDNA.instance().startSdk();
    }

    public String getRegistrationId() {
        return DDNA.instance().getRegistrationId();
    }
}
