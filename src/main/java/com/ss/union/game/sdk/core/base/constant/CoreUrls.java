package com.ss.union.game.sdk.core.base.constant;

/**
 * The SDK server's endpoints. The system property ssunion.core.base replaces the release base.
 */
public class CoreUrls {

    public static final String BASE_URL = System.getProperty("ssunion.core.base", "https://gamesdk.release.example");

    public static final String URL_GET_SHOW_ECPM = BASE_URL + "/game_sdk/ad/get_show_ecpm";
}
