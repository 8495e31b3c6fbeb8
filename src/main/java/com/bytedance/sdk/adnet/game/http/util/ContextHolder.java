package com.bytedance.sdk.adnet.game.http.util;

import android.content.Context;

/**
 * The application context the library reads the network state and user agent with; set once by
 * the host app, null until then.
 */
public class ContextHolder {
    private static volatile Context context;

    public static void init(Context context) {
        ContextHolder.context = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
