package com.privotec.ttplugins.tt_plugins_openads;

public final class BuildConfig {
    public static final String VERSION_NAME_OPENADS = "1.0.0";
}
