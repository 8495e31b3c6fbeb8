/*
 * Declares the feed player's API located at PATH: back handling and config hooks, read time,
 * tracking of showing VideoWindowType windows, play and pause, and navigation to episode or play
 * pages.
 */
package com.torbedor.base.router

import android.os.Bundle
import com.torbedor.base.bean.ReadTimeBean
import com.torbedor.base.bean.VideoWindowType
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface IPlayerProvider : IProvider {
    companion object {
        const val PATH =
            "/plugin/pluginwebdiff_feed_fengyi_eva/feed/FeedProviderImpl"

        fun insOrNull() =
            PATH.insOrNull<IPlayerProvider>()
    }

    fun onBackPressed(): Boolean

    fun onConfigRequestSuccess()
    fun getReadTime(): ReadTimeBean
    /**
     * Windows are added and removed one type at a time, and removeAllWindow clears them together.
     */
    fun addShowingWindow(videoWindowType: VideoWindowType)

    fun removeShowingWindow(videoWindowType: VideoWindowType)
    fun removeAllWindow()
    fun getShowVideoCount(): Int
    fun visitorAction()

    /**
     * videoSort may be null but collectionCode is required.
     */
    fun goEpisodesPlay(videoSort: Int?, collectionCode: String, bundle: Bundle?)

    fun resumePlay()
    fun pausePlay()

    fun gotoPlayPage(playId: Int, id: Int, bundle: Bundle?)
}
