package com.torbedor.base.bean

/**
 * 小窗类型.
 */
enum class VideoWindowType {
    /**
     * 有视频会员入口.
     */
    WT_VIDEO_AGAIN,

    /**
     * 有红包入口.
     */
    WT_REDPAG,

    /**
     * 有砸彩蛋入口.
     */
    WT_EGG
}
