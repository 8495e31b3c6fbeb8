package com.torbedor.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    private static volatile Handler sHandler;

    /**
     * The main-thread handler.
     */
    public static Handler getCurrHandler() {
        if (sHandler == null) {
            synchronized (HandlerUtil.class) {
                if (sHandler == null) sHandler = new Handler(Looper.getMainLooper());
            }
        }
        return sHandler;
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getCurrHandler().post(runnable);
        }
    }
}
