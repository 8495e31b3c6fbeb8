package com.ss.union.game.sdk.common.service_config;

/**
 * The SDK's service config from the server.
 */
public class SdkServiceConfig {

    private static final SdkServiceConfig DEFAULT = new SdkServiceConfig();

    public final AdComponentConfig adComponentConfig = new AdComponentConfig();

    public static SdkServiceConfig getDefault() {
        return DEFAULT;
    }
}
