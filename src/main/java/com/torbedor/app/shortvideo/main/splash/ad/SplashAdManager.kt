package com.torbedor.app.shortvideo.main.splash.ad

import com.torbedor.utils.AppLifecycleManager

/**
 * Hot splash observers: the app's foreground and background changes, and whether the app has been
 * in the background since the first observer registered. The background recorder stays while any
 * observer is registered (a restarted MainActivity registers before the old one unregisters).
 */
object SplashAdManager {

    private var backgroundTime = 0L
    private val observers = HashSet<AppLifecycleManager.Callback>()

    private val backgroundRecorder = object : AppLifecycleManager.Callback {
        override fun onForeground() {}
        override fun onBackground() {
            backgroundTime = System.currentTimeMillis()
        }
    }

    fun registerHotSplashObserver(callback: AppLifecycleManager.Callback) {
        AppLifecycleManager.getInstance().registerCallback(backgroundRecorder)
        AppLifecycleManager.getInstance().registerCallback(callback)
        observers.add(callback)
    }

    fun unRegisterHotSplashObserver(callback: AppLifecycleManager.Callback) {
        AppLifecycleManager.getInstance().unregisterCallback(callback)
        observers.remove(callback)
        if (observers.isNotEmpty()) return
        AppLifecycleManager.getInstance().unregisterCallback(backgroundRecorder)
        backgroundTime = 0
    }

    fun isReturnFromBackground() = backgroundTime > 0
}
