package com.torbedor.base.bean

/**
 * 阅读时长
 */
data class ReadTimeBean(
    /** 累计阅读时长 */
    var totalReadTime: Long,
    /** 今日阅读时长 */
    var todayReadTime: Long,
    /** 每次阅读开始时间 */
    var curStartReadTime: Long,
)
