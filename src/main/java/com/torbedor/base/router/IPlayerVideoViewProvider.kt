/*
 * Declares a player that hands out a View from getVideoView and then drives it. play binds that
 * View to a playId, url and optional status listener. The control calls that follow take no View,
 * so they name the player only by playId and url.
 */
package com.torbedor.base.router

import android.content.Context
import android.view.View
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface IPlayerVideoViewProvider : IProvider {
    companion object {
        const val PATH =
            "/plugin/pluginwebdiff_feed_fengyi_eva/feed/PlayerVideoViewProviderImpl"

        fun insOrNull() =
            PATH.insOrNull<IPlayerVideoViewProvider>()
    }

    fun getVideoView(context: Context?): View?

    /**
     * 配置url，在单独的滑动页可以与播放页同时使用
     */
    fun play(
        videoView: View?,
        playId: Int,
        url: String?,
        onPlayStatusListener: OnPlayStatusListener?
    )

    /**
     * mute, unMute, stop and pause take the same playId and url pair that was given to play.
     */
    fun mute(
        playId: Int,
        url: String?
    )

    fun unMute(
        playId: Int,
        url: String?
    )

    fun stop(
        playId: Int,
        url: String?
    )

    /**
     * 配置url，在单独的滑动页可以与播放页同时使用
     */
    fun rePlay(
        playId: Int,
        url: String?
    )

    fun pause(
        playId: Int,
        url: String?
    )
}
