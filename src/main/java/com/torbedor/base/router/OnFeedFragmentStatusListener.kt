/*
 * This single callback is set through IFeedFragment, and it receives the selected position along
 * with a possibly null VideoItem.
 */
package com.torbedor.base.router

import com.torbedor.base.VideoItem

interface OnFeedFragmentStatusListener {
    fun onPageSelected(position: Int, videoItem: VideoItem?)
}
