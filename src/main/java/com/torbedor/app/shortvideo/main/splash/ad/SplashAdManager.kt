package com.torbedor.app.shortvideo.main.splash.ad

import com.torbedor.utils.AppLifecycleManager

/**
 * Hot splash observers: the app's foreground and background changes, and whether the app has been
 * in the background since the observer registered.
 */
object SplashAdManager {

    private var backgroundTime = 0L

    private val backgroundRecorder = object : AppLifecycleManager.Callback {
        override fun onForeground() {}
        override fun onBackground() {
            backgroundTime = System.currentTimeMillis()
        }
    }

    fun registerHotSplashObserver(callback: AppLifecycleManager.Callback) {
        AppLifecycleManager.getInstance().registerCallback(backgroundRecorder)
        AppLifecycleManager.getInstance().registerCallback(callback)
    }

    fun unRegisterHotSplashObserver(callback: AppLifecycleManager.Callback) {
        AppLifecycleManager.getInstance().unregisterCallback(callback)
        AppLifecycleManager.getInstance().unregisterCallback(backgroundRecorder)
        backgroundTime = 0
    }

    fun isReturnFromBackground() = backgroundTime > 0
}
