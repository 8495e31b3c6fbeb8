package com.torbedor.base.bean

/**
 * Every field has a default, so a missing field becomes an empty string or zero.
 */
data class CollectionInfo(
    val collection_code: String = "",// 合集code
    val collection_title: String = "",// 合集标题
    val video_order: Int = 0,// 排序号
    val collection_type: Int = 0,// 合集类型
    val author_code: String = "",// 作者code
    val video_count: Int = 0,// 集数/合集中的视频数量
    val collection_desc: String = "",// 合集描述
    val collection_cover: String = "",// 合集封面
    val publish_time: String = "",// 发布时间
    val update_time: String = "",// 更新时间
    val create_time: String = "",// 创建时间
    val cp_id: Int = 0 // CP id
)
