/*
 * Debug-only logging for client bidding. Both methods write under the tag ClientBidingAD only when
 * LogUtils.isDebug is set, joining class name, prefix and message with spaces; the second also
 * adds a newline and the throwable's stack trace.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * 自定义log实现
 */
public class CBLogUtils {

    public static void log(String className, String prefix, String msg) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD", className + " " + prefix + " " + msg);
        }
    }

    public static void logWithThrowable(String className, String prefix, String msg, Throwable throwable) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD", className + " " + prefix + " "
                    + msg + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
