/*
 * Playback callbacks passed to IPlayerVideoViewProvider.play, each carrying a playId and url so
 * that one listener can tell players apart.
 */
package com.torbedor.base.router

interface OnPlayStatusListener {
    fun onStart(playId: Int, url: String?)
    fun onComplete(playId: Int, url: String?)
    fun onNeedRefresh(playId: Int, url: String?)
    fun onError(playId: Int, url: String?)
}
