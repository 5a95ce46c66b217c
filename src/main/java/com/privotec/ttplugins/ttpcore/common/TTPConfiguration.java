package com.privotec.ttplugins.ttpcore.common;

import org.json.JSONObject;

/**
 * The configuration the host starts the SDK with: each service reads its own section.
 */
public class TTPConfiguration {

    private final JSONObject mConfiguration;

    public TTPConfiguration(JSONObject configuration) {
        mConfiguration = configuration;
    }

    public JSONObject getConfiguration(String name) {
        JSONObject section = mConfiguration.optJSONObject(name);
        return section != null ? section : new JSONObject();
    }
}
