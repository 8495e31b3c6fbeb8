package com.torbedor.base.bean

/**
 * 视频链接.
 */
data class VideoUrl(var video_url: String = "",
                    val origin_video_url: String = "",
                    val video_720_url: String = "",
                    val video_1080_url: String = "",
                    val video_url_type: Int = 0,
                    val video_code: String = "")
