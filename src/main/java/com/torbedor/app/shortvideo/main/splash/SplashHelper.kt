package com.torbedor.app.shortvideo.main.splash

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.torbedor.app.shortvideo.main.splash.ad.SplashAdManager
import com.torbedor.base.listener.ISplashView
import com.torbedor.base.router.IAdProvider
import com.torbedor.router.api.insOrNull

/**
 * The splash ad of the ad plugin, on the main looper. Message 15 (the ad failed or is over, sent
 * by the plugin or after a failed load) removes the splash and goes to main, or waits for the
 * activity to resume. destroy() drops the listener and pending messages, so later messages do
 * nothing.
 */
class SplashHelper : Handler(Looper.getMainLooper()) {

    interface SplashActionListener {
        fun isActivityPause(): Boolean
        fun jumpToMain()
        fun removeSplashAdView()
        fun splashAdRender()
    }

    private var listener: SplashActionListener? = null
    private var splashView: ISplashView? = null
    private var jumpOnResume = false

    fun setSplashActionListener(listener: SplashActionListener?) {
        this.listener = listener
    }

    /**
     * The plugin's splash view, or null without an ad plugin.
     */
    fun getSplashAdView(activity: Activity): View? {
        splashView = IAdProvider.PATH.insOrNull<IAdProvider>()?.getSplashView(activity, this)
        return splashView as? View
    }

    fun initAdManager() {
        splashView?.initAdManager()
    }

    /**
     * Whether an ad was loaded; a loaded ad renders.
     */
    fun load(): Boolean {
        val loaded = splashView?.loadAd() == true
        if (loaded) listener?.splashAdRender()
        return loaded
    }

    override fun handleMessage(msg: Message) {
        if (msg.what != MSG_SPLASH_END) return
        val listener = listener ?: return
        if (listener.isActivityPause()) {
            jumpOnResume = true
        } else {
            listener.removeSplashAdView()
            listener.jumpToMain()
        }
    }

    fun onResume() {
        splashView?.onResume()
        if (jumpOnResume) {
            jumpOnResume = false
            sendEmptyMessage(MSG_SPLASH_END)
        }
    }

    /**
     * Back from an ad's landing page: the splash is over.
     */
    fun onStart() {
        if (splashView?.isClickedAdv() == true) sendEmptyMessage(MSG_SPLASH_END)
    }

    /**
     * Nothing to do on stop.
     */
    fun onStop() {}

    fun destroy() {
        removeCallbacksAndMessages(null)
        listener = null
        splashView?.destroy()
        splashView = null
    }

    companion object {
        const val MSG_SPLASH_END = 15

        /**
         * A return from the background shows the splash ad over the activity, until message 15.
         */
        fun checkShowHotSplashActivity(activity: Activity) {
            if (!SplashAdManager.isReturnFromBackground()) return
            val helper = SplashHelper()
            val view = helper.getSplashAdView(activity) ?: return
            activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            helper.setSplashActionListener(object : SplashActionListener {
                override fun isActivityPause() = false
                override fun jumpToMain() = helper.destroy()
                override fun removeSplashAdView() {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
                override fun splashAdRender() {}
            })
            helper.initAdManager()
            if (!helper.load()) helper.sendEmptyMessageDelayed(MSG_SPLASH_END, 3000)
        }

        /**
         * A plain launch shows the cold splash; one that navigates (a link, a tab) does not.
         */
        fun isNeedShowColdSplashAd(intent: Intent?): Boolean =
            intent == null || (intent.data == null && !intent.hasExtra("navPosition"))
    }
}
