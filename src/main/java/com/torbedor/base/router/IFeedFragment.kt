/*
 * Declares a feed page that reports page changes through OnFeedFragmentStatusListener and exposes
 * its selected position and video.
 */
package com.torbedor.base.router

import com.torbedor.base.VideoItem

interface IFeedFragment {

    fun setOnFeedFragmentStatusListener(listener: OnFeedFragmentStatusListener)
    fun onBackPressed(): Boolean
    fun getSelectPosition(): Int
    fun getCurrentVideoItem(): VideoItem?
    fun setBottomMargin(bottomMargin: Int)
    /**
     * Both event-name getters default to null, so implementations only override them when they
     * report events.
     */
    fun getShowEventName(): String? {
        return null
    }

    fun getClickEventName(): String? {
        return null
    }
}
