/*
 * Like, collect and follow statuses and counts; each defaults to zero.
 */
package com.torbedor.base.bean

data class SocializeInfo(
    val like_status: Int = 0,
    val like_count: Int = 0,
    val collect_count: Int = 0,
    val collect_status: Int = 0,
    val follow_status: Int = 0
)
