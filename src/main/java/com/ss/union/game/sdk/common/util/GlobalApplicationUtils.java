package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * The application context, set once by the SDK's host when it starts.
 */
public class GlobalApplicationUtils {

    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }
}
