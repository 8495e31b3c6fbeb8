/*
 * Declares the contract for an ad plugin, located through the router path in PATH, along with the
 * string keys that callers and the plugin share in Bundles and event names. Generic entry points
 * let a caller check a feature by key and then invoke it by the same key. Typed methods cover SDK
 * setup, strategy loading, splash views, ad position managers and reward-video managers. Results
 * come back through Callback or as loosely typed return values that the caller must cast.
 */
package com.torbedor.base.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import com.torbedor.base.listener.Callback
import com.torbedor.base.listener.IAdPosManager
import com.torbedor.base.listener.IRewardVideoManager
import com.torbedor.base.listener.ISplashView
import com.torbedor.router.api.IProvider

interface IAdProvider : IProvider {

    fun onDestroy()
    /**
     * Takes the same functionKey as transact, so a caller can check for a key before invoking it.
     */
    fun queryFunction(functionKey: String?): Boolean
    /**
     * The vararg is typed Any, so null arguments cannot be passed, and the Any? result must be
     * cast by the caller to whatever the key produces.
     */
    fun transact(functionKey: String?, vararg args: Any): Any?
    fun transactObject(action: Int, obj: Any?, callback: Callback?): Any?
    fun isShowAd(bundle: Bundle?): Boolean
    fun getAdPosManager(
        activity: Activity?,
        adContainer: ViewGroup?,
        bundle: Bundle?,
        callback: Callback?
    ): IAdPosManager?

    fun getFeedsVideoManager(activity: Activity?, bundle: Bundle?): IAdPosManager?
    fun loadAdStrategy(pos: String?, useId: String?, bundle: Bundle?)
    /**
     * Has the same parameters as loadAdStrategy but is a separately named entry point, so
     * implementations can treat it differently.
     */
    fun loadAdStrategyOnce(pos: String?, useId: String?, bundle: Bundle?)
    /**
     * This overload omits the Bundle, so there are no extra parameters to forward.
     */
    fun loadAdStrategy(pos: String?, useId: String?)
    fun initSdk(application: Application?): Boolean
    fun setOaid(oaid: String?)
    /**
     * This Bundle-based transact is picked over the vararg form by its parameter types, and it
     * returns a nullable Bundle.
     */
    fun transact(actionIn: Bundle?, callback: Callback?): Bundle?
    fun getSplashView(context: Context?, fetchFailedHandler: Handler?): ISplashView?
    fun showUnlockChapterWindow(
        context: Activity?,
        adContainer: ViewGroup?,
        bundle: Bundle?,
        rewardVideoCallBack: Callback?,
    ): IRewardVideoManager?

    companion object {
        // No insOrNull helper sits beside this PATH, unlike the other providers in this package,
        // so callers resolve the path themselves.
        const val PATH = "/plugin/pluginwebdiff_ad_fengyi_eva/ad/provider"

        //退出弹窗广告弹窗事件sdk回调 关闭弹窗是哪种事件  >>>>
        const val REWARD_VIDEO_SUCCESS: String = "reward_video_success"

        // This is a key name, not an event, and it is paired with the reward event strings around
        // it.
        const val REWARD_ACTION: String = "reward_action"

        const val REWARD_VIDEO_ON_SHOW = "reward_video_on_show"

        //短剧解锁奖励视频观看完成事件通知
        const val ACTION_DRAW_REWARD_SUCCESS: String = "action_draw_reward_success"

        //短剧解锁奖励视频观看失败事件通知
        const val ACTION_DRAW_REWARD_FAIL: String = "action_draw_reward_fail"


        const val REWARD_VIDEO_WATCH_SUCCESS: String = "reward_video_watch_success"

        const val REWARD_VIDEO_WATCH_FAIL: String = "reward_video_watch_fail"
        const val REWARD_VIDEO_FINISH: String = "reward_video_finish"

        // These keys are read and written by their literal values, so changing a value breaks any
        // code still using the old string.
        const val AD_POSITION: String = "adPos"
        const val ENTER_POS: String = "enterPos"
        const val ACTION: String = "action"
        const val TASK_ID: String = "taskId"
        const val SUB_TASK_ID: String = "subTaskId"
        const val ACTION_ID: String = "actionId"


        //以上是广告相关的参数配置 >>>>>

        const val REWARD_REQUEST_REQUEST: String = "reward_request_result"
        // The constant names do not match their values, so search by the string value when tracing
        // these keys.
        const val REWARD_REQUEST_AMOUNT: String = "reward_request_amount"
        const val COMMAND_REQUEST_ACTION: String = "reward_request_action"

        // This is the Bundle key that carries which command a transact call should run.
        const val COMMAND: String = "transact_command"

        //短剧解锁奖励视频观看完成按钮点击事件
        const val COMMAND_DRAW_REWARD_BUTTON_CLICK: String = "COMMAND_DRAW_REWARD_BUTTON_CLICK"

        // This value and the two below equal their own constant names, unlike the lower-case keys
        // above.
        const val COMMAND_KEY_REWARD_AGAIN_PER_SHOW_COUNT: String =
            "COMMAND_KEY_REWARD_AGAIN_PER_SHOW_COUNT"

        const val COMMAND_KEY_REWARD_AGAIN_COUNTDOWN_TIME: String =
            "COMMAND_KEY_REWARD_AGAIN_COUNTDOWN_TIME"

        const val COMMAND_REWARD_AGAIN_ARGS: String = "COMMAND_REWARD_AGAIN_ARGS"
    }

}
