/*
 * Pairs one video's details with its author's; either may be absent.
 */
package com.torbedor.base.bean

data class Media (
     val video_info:VideoInfo? = null,
     val author_info:AuthorInfo? = null
)
