/*
 * Holds one page of media entries, the user name and paging info.
 */
package com.torbedor.base.bean

data class Medias(
    val user_name: String = "",
    val media_list: ArrayList<Media>? = null,
    val page: PageInfo? = null
)
