/*
 * Stand-in for the mediation host's log: writes to the Android log.
 */
package com.bytedance.sdk.openadsdk.mediation;

import android.util.Log;

public class MediationApiLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
