/*
 * Writes mediation logs through LogUtils under the AdMediation tag, unchanged.
 */
package com.ss.union.game.sdk.ad.ad_mediation.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdMediationLogUtils {

    public static void log(String msg) {
        LogUtils.log("AdMediation", msg);
    }
}
