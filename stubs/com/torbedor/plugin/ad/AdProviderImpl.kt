// Stand-in for the ad plugin (IAdProvider at its Router path): no ad network is here, so every
// request answers no fill. The splash view loads nothing (the app goes on to main), transact
// replies "no_fill", and the commands, strategy loads and SDK start are recorded. Members that no
// code calls throw UnsupportedOperationException.
package com.torbedor.plugin.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.torbedor.base.listener.Callback
import com.torbedor.base.listener.IAdPosManager
import com.torbedor.base.listener.IRewardVideoManager
import com.torbedor.base.listener.ISplashView
import com.torbedor.base.router.IAdProvider
import java.util.concurrent.CopyOnWriteArrayList

class AdProviderImpl : IAdProvider {

    /**
     * What was asked, in order, e.g. "initSdk", "loadAdStrategy user=U1",
     * "transact COMMAND_PRE_LOAD_REWARD_VIDEO", "getSplashView".
     */
    val asked = CopyOnWriteArrayList<String>()

    override fun transact(actionIn: Bundle?, callback: Callback?): Bundle? {
        asked.add("transact " + actionIn?.getString(IAdProvider.COMMAND))
        val reply = Bundle().apply { putString(IAdProvider.REWARD_REQUEST_REQUEST, "no_fill") }
        callback?.onReply(reply)
        return reply
    }

    override fun loadAdStrategy(pos: String?, useId: String?) {
        asked.add("loadAdStrategy user=$useId")
    }

    override fun initSdk(application: Application?): Boolean {
        asked.add("initSdk")
        return false
    }

    override fun getSplashView(context: Context?, fetchFailedHandler: Handler?): ISplashView? {
        asked.add("getSplashView")
        return NoFillSplashView(context!!)
    }

    /**
     * A splash with no ad: it shows nothing and loads nothing.
     */
    class NoFillSplashView(context: Context) : View(context), ISplashView {
        override fun initAdManager() {}
        override fun loadAd() = false
        override fun destroy() {}
        override fun onResume() {}
        override fun isClickedAdv() = false
        override fun setAdTimeout(time: Long) = throw UnsupportedOperationException()
        override fun getIntent(): Intent? = throw UnsupportedOperationException()
        override fun startNightAnim() = throw UnsupportedOperationException()
    }

    override fun onDestroy() = throw UnsupportedOperationException()
    override fun queryFunction(functionKey: String?): Boolean = throw UnsupportedOperationException()
    override fun transact(functionKey: String?, vararg args: Any): Any? = throw UnsupportedOperationException()
    override fun transactObject(action: Int, obj: Any?, callback: Callback?): Any? = throw UnsupportedOperationException()
    override fun isShowAd(bundle: Bundle?): Boolean = throw UnsupportedOperationException()
    override fun getAdPosManager(activity: Activity?, adContainer: ViewGroup?, bundle: Bundle?, callback: Callback?): IAdPosManager? =
        throw UnsupportedOperationException()
    override fun getFeedsVideoManager(activity: Activity?, bundle: Bundle?): IAdPosManager? = throw UnsupportedOperationException()
    override fun loadAdStrategy(pos: String?, useId: String?, bundle: Bundle?) = throw UnsupportedOperationException()
    override fun loadAdStrategyOnce(pos: String?, useId: String?, bundle: Bundle?) = throw UnsupportedOperationException()
    override fun setOaid(oaid: String?) = throw UnsupportedOperationException()
    override fun showUnlockChapterWindow(context: Activity?, adContainer: ViewGroup?, bundle: Bundle?, rewardVideoCallBack: Callback?): IRewardVideoManager? =
        throw UnsupportedOperationException()
}
