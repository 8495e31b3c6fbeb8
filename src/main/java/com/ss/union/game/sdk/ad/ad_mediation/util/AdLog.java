/*
 * Writes mediation ad logs through LogUtils under the LGMediationAd tag.
 */
package com.ss.union.game.sdk.ad.ad_mediation.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class AdLog {

    public static void log(String msg) {
        LogUtils.log("LGMediationAd", msg);
    }
}
