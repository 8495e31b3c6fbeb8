/*
 * Data class carrying a like/collect value, a handle type and an optional VideoItem.
 */
package com.torbedor.base.observer

import com.torbedor.base.VideoItem

data class LikeOrCollectObservableBean(
    var likeOrCollect: Int,
    var handleType: Int,
    val videoItem: VideoItem?
)
