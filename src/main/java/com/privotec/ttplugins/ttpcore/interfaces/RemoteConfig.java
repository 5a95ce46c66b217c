package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

import java.util.Set;

/**
 * The remote-config plug-in's service: the host hands it in.
 */
public interface RemoteConfig {
    interface Listener {
        void onRemoteConfigReady(JSONObject parameters);
    }

    boolean isEnabled();
    void addListener(Listener listener, Set<String> parameters);
}
