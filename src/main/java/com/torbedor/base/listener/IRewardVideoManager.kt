/*
 * Declares a reward-video manager contract with a Bundle-based transact call and expose, hide and
 * destroy hooks. It also holds string keys for VIP level updates, countdown time, the countdown
 * finish flag and first-buy price.
 */
package com.torbedor.base.listener

import android.os.Bundle

interface IRewardVideoManager {
    fun transact(bundle: Bundle?, callback: Callback?): Bundle?

    fun onAdExpose()

    fun onAdHide()

    fun onDestroy()

    /**
     * return true 表示接管激励视频广告之后的弹层
     */
    fun takeOverBack(bundle: Bundle?): Boolean

    companion object {
        const val ACTION_VIP_LEVEL_UPDATE: String = "ACTION_VIP_LEVEL_UPDATE"

        const val VIP_COUNT_DOWN_TIME: String = "vip_count_down_time"

        const val VIP_COUNT_DOWN_FINISH: String = "vip_count_down_finish_flag"

        const val VIP_FIRST_BUY_PRICE: String = "VIP_FIRST_BUY_PRICE"
    }
}
