package com.bytedance.sdk.adnet.game.http.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler that request callbacks are posted to: one on the main looper.
 */
public class HandlerUtils {
    private static volatile Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (HandlerUtils.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
