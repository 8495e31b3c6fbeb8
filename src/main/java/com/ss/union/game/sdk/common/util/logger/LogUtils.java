/*
 * Writes each message at debug level through Android's Log under the given tag.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

public class LogUtils {

    // 调试开关，由宿主设置
    public static boolean isDebug = false;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
