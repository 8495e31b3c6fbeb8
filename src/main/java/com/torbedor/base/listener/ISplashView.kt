/*
 * Declares a splash-view contract covering ad setup and loading, a timeout setter, click status
 * and teardown.
 */
package com.torbedor.base.listener

import android.content.Intent

interface ISplashView {
    fun initAdManager()

    fun loadAd(): Boolean

    fun destroy()

    fun setAdTimeout(time: Long)

    fun getIntent(): Intent?

    fun onResume()

    fun isClickedAdv(): Boolean

    fun startNightAnim()
}
