/*
 * Forwards every call unchanged to CBLogUtils, with the same class name, prefix, message and
 * throwable.
 */
package com.ss.union.game.sdk.ad.ks;

import com.ss.union.game.sdk.ad.client_bidding.util.CBLogUtils;

/**
 * ks 模块日志，走 client bidding 的日志开关
 */
public class KSLogUtils {

    public static void log(String className, String prefix, String msg) {
        CBLogUtils.log(className, prefix, msg);
    }

    public static void logWithThrowable(String className, String prefix, String msg, Throwable throwable) {
        CBLogUtils.logWithThrowable(className, prefix, msg, throwable);
    }
}
