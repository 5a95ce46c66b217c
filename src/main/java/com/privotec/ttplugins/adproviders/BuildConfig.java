package com.privotec.ttplugins.adproviders;

public final class BuildConfig {
    public static final String VERSION_NAME_ADPROVIDERS = "1.0.0";
}
