package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Always posts, even when called on the main thread.
     */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
