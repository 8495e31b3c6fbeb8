package com.ss.union.game.sdk.common.service_config;

/**
 * Which ad network adapters are switched off online; false keeps one enabled.
 */
public class AdComponentConfig {

    public boolean pangolinDisabled;
    public boolean gdtMobDisabled;
    public boolean baiDuMobDisabled;
    public boolean ksAdDisabled;
    public boolean unityDisabled;
    public boolean sigMobDisabled;
}
