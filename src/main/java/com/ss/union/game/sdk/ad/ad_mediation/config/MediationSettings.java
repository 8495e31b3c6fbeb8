package com.ss.union.game.sdk.ad.ad_mediation.config;

/**
 * Settings the game gives the mediation SDK.
 */
public class MediationSettings {

    // "0" 表示关闭个性化广告，其余值（包括未设置）表示开启
    private static volatile String personalAdsState;

    public static String getPersonalAdsState() {
        return personalAdsState;
    }

    public static void setPersonalAdsState(String state) {
        personalAdsState = state;
    }
}
