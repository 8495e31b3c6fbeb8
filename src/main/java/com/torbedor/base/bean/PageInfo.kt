package com.torbedor.base.bean

/**
 * Only cursor has a default (0), so callers must pass size.
 */
data class PageInfo(
    val cursor:Long = 0L,
    val size: Int
)
