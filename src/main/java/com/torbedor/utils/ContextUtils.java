package com.torbedor.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context; the application sets it first thing in onCreate.
 */
public class ContextUtils {

    private static Context sContext;

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
