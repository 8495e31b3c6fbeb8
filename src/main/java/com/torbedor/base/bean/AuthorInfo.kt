/*
 * An author's code, name, avatar and timestamps, with optional social counters; every field has a
 * default.
 */
package com.torbedor.base.bean

data class AuthorInfo(
    val cp_id: Int = 0,
    val author_code: String = "",
    val author_avatar: String = "",
    val author_name: String = "",
    val create_time: String = "",
    val update_time: String = "",
    val socialize_info: SocializeInfo? = null
)
