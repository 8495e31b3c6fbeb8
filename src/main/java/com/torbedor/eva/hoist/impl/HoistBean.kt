package com.torbedor.eva.hoist.impl

import com.torbedor.base.bean.VideoInfo

/**
 * The delivery ("toufang") answer of /video/client/power_up/investment_info: the drama to open
 * and where the click came from.
 */
data class HoistBean(
    val collection: Collection? = null,
    val devourInfo: DevourInfo? = null
) {
    data class Collection(val videoInfo: VideoInfo? = null)

    data class DevourInfo(val source: String? = null, val clickTime: String? = null)
}
