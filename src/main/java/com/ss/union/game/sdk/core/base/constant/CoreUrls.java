package com.ss.union.game.sdk.core.base.constant;

/**
 * The SDK server's endpoints. The base comes from the system property ssunion.core.base, and
 * defaults to this machine.
 */
public class CoreUrls {

    public static final String BASE_URL = System.getProperty("ssunion.core.base", "http://127.0.0.1:8080");

    public static final String URL_GET_SHOW_ECPM = BASE_URL + "/game_sdk/ad/get_show_ecpm";
}
