package com.bytedance.sdk.adnet.game.http.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

public class NetworkUtils {

    /**
     * Whether the device reports a connected network; defaultValue when that can't be told (no
     * context set, or the state can't be read).
     */
    public static boolean isNetworkAvailable(boolean defaultValue) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return defaultValue;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * The WebView user agent, else the system's http.agent; null keeps OkHttp's own.
     */
    public static String getUserAgent(Context context) {
        if (context != null) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable e) {
            }
        }
        return System.getProperty("http.agent");
    }
}
