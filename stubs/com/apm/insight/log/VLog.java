// Stand-in for the APM SDK's file log (com.apm.insight.log.VLog): writes to the Android log
// under "VLog/<tag>" and keeps the last lines in memory.
package com.apm.insight.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VLog {
    private static final int MAX_LINES = 200;
    private static final List<String> LINES = new ArrayList<>();

    private static synchronized void write(int priority, String level, String tag, String msg) {
        Log.println(priority, "VLog/" + tag, String.valueOf(msg));
        if (LINES.size() == MAX_LINES) LINES.remove(0);
        LINES.add(level + "/" + tag + ": " + msg);
    }

    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg);
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, "V", tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, "I", tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, "W", tag, msg);
    }
}
