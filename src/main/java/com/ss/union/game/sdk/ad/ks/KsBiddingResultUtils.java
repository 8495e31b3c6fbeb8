/*
 * Converts bidding results into the values Kuaishou ads expect: the win price to report, the
 * failure object carrying the winner's price, and the mapping from generic loss reasons to
 * Kuaishou reason codes.
 */
package com.ss.union.game.sdk.ad.ks;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBBiddingLossReason;

/**
 * ks 相关广告竞价上报工具类
 */
public class KsBiddingResultUtils {

    /**
     * 广告竞价成功时的 ecpm
     */
    public static int getWinEcpm(String ritId, double ecpm) {
        int winECpm;
        try {
            // Truncates, then subtracts one, so 150.9 gives 149 and 0 gives -1.
            winECpm = (int) ecpm;
            winECpm = winECpm - 1;
            logResult(ritId, "winECpm = " + winECpm);
        } catch (Exception e) {
            logResultError("getWinECpm exception", ritId, e);
            winECpm = -1;
        }
        return winECpm;
    }

    /**
     * 广告竞价失败的上报 对象
     *
     * @param ritId adn rit id
     */
    public static AdExposureFailedReason getLoseReason(String ritId, double ecpm) {
        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
        try {
            // Truncated toward zero, so 99.6 stores 99; the object's other fields are left as
            // constructed.
            adExposureFailedReason.winEcpm = (int) ecpm;
        } catch (Exception e) {
            logResultError("getLoseReason exception", ritId, e);
        }
        return adExposureFailedReason;
    }

    /**
     * 将 {@link CBBiddingLossReason}枚举中对应的值，转为 adn 上报竞价失败时所需的原因
     */
    public static int mapLossReason(int code) {
        int lossReason = 0;
        // LOW_PRICE maps to 2 and NO_AD to 3, while TIME_OUT and any unlisted code give 0.
        if (CBBiddingLossReason.LOW_PRICE.getLossReason() == code) {
            // 未达到当前的最低获胜价
            lossReason = 2;
        } else if (CBBiddingLossReason.TIME_OUT.getLossReason() == code) {
            // 超时不映射为具体原因，保持 0
        } else if (CBBiddingLossReason.NO_AD.getLossReason() == code) {
            // 无广告
            lossReason = 3;
        }
        return lossReason;
    }

    public static void logResult(String key, String value) {
        KSLogUtils.log("KSBiddingResultUtils",value,key);
    }

    public static void logResultError(String key, String value, Throwable t) {
        KSLogUtils.logWithThrowable("KSBiddingResultUtils",value,key,t);
    }


}
