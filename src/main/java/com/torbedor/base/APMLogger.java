/*
 * Sends one tagged message to the VLog call that matches its LOG.LEVEL, so callers have a single
 * entry point for every level.
 */
package com.torbedor.base;

import android.text.TextUtils;

import com.apm.insight.log.VLog;
import com.torbedor.utils.LOG;

public class APMLogger {


    /*
    记录log到VLog，未知级别按warn处理
     */
    public static void log(String tag, String msg, LOG.LEVEL level) {
        // A null or empty tag drops the message, and nothing is logged.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (level == LOG.LEVEL.DEBUG) {
            VLog.d(tag, msg);
        } else if (level == LOG.LEVEL.ERROR) {
            VLog.e(tag, msg);
        } else if (level == LOG.LEVEL.VERBOSE) {
            VLog.v(tag, msg);
        } else if (level == LOG.LEVEL.INFO) {
            VLog.i(tag, msg);
        } else {
            VLog.w(tag, msg);
        }
    }
}
