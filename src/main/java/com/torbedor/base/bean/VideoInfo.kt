package com.torbedor.base.bean

/**
 * One video as the server sends it; every field has a default.
 */
data class VideoInfo(
    val video_code: String = "",
    val video_title: String = "",
    val video_desc: String = "",
    val first_frame_url: String = "",
    val video_cover: String = "",
    val video_url: String = "",
    val video_1080_url: String = "",
    val video_720_url: String = "",
    val origin_video_url: String = "",
    val video_url_type: Int = 0,
    val video_w: Int = 0,
    val video_h: Int = 0,
    val video_size_type: String? = null,
    val duration: Long = 0,
    val author_code: String = "",
    val socialize_info: SocializeInfo? = null,
    val collection_info: CollectionInfo? = null
)
