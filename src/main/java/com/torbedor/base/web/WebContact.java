/*
 * Holds intent extra keys, JavaScript bridge names and page paths for the web module. It also
 * builds draw-page URLs from them. Each getter reads getDG() from the host on every call and
 * chooses between the release and sandbox hosts.
 */
package com.torbedor.base.web;

import com.torbedor.app.host.api.IHostKt;

public class WebContact {

    // 加载页面url
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String POST_DATA = "postData";


    public static final String SHOW_HEADER = "showHeader";
    public static final String SHOW_STATUS_BAR = "showStatusBar";

    /**
     * Base host used by the getters whenever getDG() is anything other than 3.
     */
    public static final String HOST_SANDBOX = "https://fe.sandbox.example";

    /**
     * Base host used only when getDG() returns 3.
     */
    public static final String HOST_RELEASE = "https://fe.release.example";

    public static final String WX_DRAW_SUFFIX = "/fe-app/yikan/wechat-draw.html";

    public static final String RED_DRAW_SUFFIX = "/fe-app/yikan/red-envelope-draw.html";

    public static final String PLAY_DRAW_SUFFIX = "/fe-app/yikan/popup-draw.html";


    // 注意：h5标识，开发勿改
    public static final String ZHANG_YUE_JS = "TorbeDorJS";

    /**
     * 访问神策jsbridge----返回页面信息
     */
    public static final String JS_EVENT_GET_PAGE_INFO = "__js_event_get_page_info";
    /**
     * 访问神策jsbridge----返回神策数据
     */
    public static final String JS_EVENT_GET_SENSORS_DATA = "__js_event_get_sensors_data";
    
    /**
     * The result is HOST_RELEASE followed by PLAY_DRAW_SUFFIX when getDG() is 3. Otherwise it is
     * HOST_SANDBOX followed by the same suffix.
     */
    public static String getPlayDraw() {
        if (IHostKt.host().getDG() == 3) {
            return HOST_RELEASE + PLAY_DRAW_SUFFIX;
        } else {
            return HOST_SANDBOX + PLAY_DRAW_SUFFIX;
        }
        
    }
    /**
     * Builds the URL the same way as getPlayDraw, but with WX_DRAW_SUFFIX.
     */
    public static String getWxDraw() {
        if (IHostKt.host().getDG() == 3) {
            return HOST_RELEASE + WX_DRAW_SUFFIX;
        } else {
            return HOST_SANDBOX + WX_DRAW_SUFFIX;
        }

    }
    /**
     * Builds the URL the same way as getPlayDraw, but with RED_DRAW_SUFFIX.
     */
    public static String getRedDraw() {
        if (IHostKt.host().getDG() == 3) {
            return HOST_RELEASE + RED_DRAW_SUFFIX;
        } else {
            return HOST_SANDBOX + RED_DRAW_SUFFIX;
        }

    }
}
