// Stand-in for the APM SDK's file log (com.apm.insight.log.VLog): writes to the Android log
// under "VLog/<tag>".
package com.apm.insight.log;

import android.util.Log;

public class VLog {
    private static void write(int priority, String tag, String msg) {
        Log.println(priority, "VLog/" + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }
}
