/*
 * Fetches delivery info for a short video from a fixed server path and, when the response names a
 * video that this device has not already launched, opens the episode player for it. getHoistData
 * starts the flow. Each failed or empty response goes through responseFinish, which re-posts
 * getDeliveryData on the main looper after 1, 30 and then 60 seconds. A usable response cancels
 * any pending retry. The singleton keeps the last parsed bean, its raw response, the retry
 * handler, runnable and index, and a buffer of events. Outcomes are reported through toufangstart,
 * which also updates NewUserTaskManager.
 */
package com.torbedor.eva.hoist.impl

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.apm.api.IMonitorCrash
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponse
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.bindResponse
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.router.ICollectProvider
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.base.router.playerProvider
import com.torbedor.eva.hoist.api.IHoistProvider
import com.torbedor.incentive.redpackage.newusertask.NewUserTaskManager
import com.torbedor.router.api.Router
import com.torbedor.threadpool.ThreadPoolTaskHandler
import com.torbedor.threadpool.task.ReaderShortTask
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.LOG
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.utils.livedatabus.LiveDataBus
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

object HoistManager : IHoistProvider {
    const val TAG = "HoistManager"
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    /**
     * Retry delays in seconds, indexed by currentIndex. Three consecutive failures post retries
     * after 1000, 30000 and 60000 ms, so there are at most four requests. A fourth failure finds
     * currentIndex == 3 == size and calls release instead of retrying.
     */
    private val timeList = intArrayOf(1, 30, 60)
    const val PATH_TOU_FANG =
        "/video/client/power_up/investment_info"

    /**
     * Set through setApplicationTime. It is passed to the player as EXTRA_LAUNCHTIME and used to
     * log the milliseconds elapsed before the video page opens.
     */
    internal var applicationTime: Long = 0L
    /**
     * Raw origin of the last parsed response, forwarded unchanged to the player as EXTRA_BASEINFO.
     */
    private var baseInfo: String? = null

    private var currentIndex = 0
    var toufangStart = false

    internal var firstRequest: Boolean = false

    /**
     * Filled by compensation and replayed by getVisitorId.
     */
    internal val toufangEventList: MutableList<JSONObject>? = ArrayList()

    /**
     * Last bean that parsed successfully. On a later failure it can still hold an earlier
     * request's bean, and it stays null until the first successful parse.
     */
    private var currentHoistBean: HoistBean? = null

    private fun getDeliveryData(context: Context) =
        GlobalScope.launch(Dispatchers.IO) {
            val url = http().getHostPath() + PATH_TOU_FANG
            var getTouFangResponse: HttpResponse? = null
            var getTouFangBean: HoistBean? = null

            try {
                getTouFangResponse = httpFetcher().fetch {
                    setUrl(url)
                }
                // Status codes of 400 and above are thrown into the outer catch, which reports the
                // failure and schedules a retry.
                if (getTouFangResponse.code >= 400) {
                    throw bindResponse(
                        HttpResponseException(
                            getTouFangResponse.code,
                            "http code == " + getTouFangResponse.code
                        ), getTouFangResponse
                    )
                }

                val body = getTouFangResponse.body
                // A null body string follows the same path as an HTTP error, through the outer
                // catch.
                val bodyStr = body.string
                    ?: throw bindResponse(
                        HttpParseException(
                            -1, "HttpResponse 解析结果为null"
                        ),
                        getTouFangResponse
                    )
                val touFangBeanGenericResult = GenericResult(bodyStr, HoistBean::class.java)
                // baseInfo is assigned before getOrThrow. If that call throws, baseInfo already
                // holds the new origin while currentHoistBean keeps the previous bean.
                baseInfo = touFangBeanGenericResult.origin
                getTouFangBean = touFangBeanGenericResult.getOrThrow()
                currentHoistBean = getTouFangBean

                LOG.I(
                    "toufang",
                    "hoistBean?.collection?.videoInfo?.video_code ${getTouFangBean?.collection?.videoInfo?.video_code}"
                )

                // 投放信息获取到后，通知配置请求成功
                try {
                    // A non-empty source is persisted and both providers are notified on the UI
                    // thread. The empty catch keeps a failure here from stopping the launch steps
                    // below.
                    if (!TextUtils.isEmpty(getTouFangBean?.devourInfo?.source)) {
                        SPHelperTemp.getInstance()
                            .setString("KEY_TOUFANG_SOURCE", getTouFangBean?.devourInfo?.source)
                        HandlerUtil.runOnUiThread {
                            ICollectProvider.insOrNull()?.onConfigRequestSuccess()
                            playerProvider().onConfigRequestSuccess()
                        }
                    }
                } catch (e: Exception) {
                }


                val videoCode = getTouFangBean?.collection?.videoInfo?.video_code
                // An empty or missing video code counts as a failed request: a retry is scheduled
                // and a fail event is sent.
                if (TextUtils.isEmpty(videoCode)) {
                    responseFinish(false, context)
                    toufangstart(getTouFangBean, "没有投放短剧", "fail")
                    reportCustomError(
                        "首次进入app，投放接口返回200，但没有返回短剧信",
                        url
                    )
                } else {
                    // Success releases the retry state before the checks below. The duplicate and
                    // no-activity branches therefore end without any further retry.
                    responseFinish(true, context)
                    val toufangId = getTouFangBean?.collection?.videoInfo?.video_code
                    // Treated as already launched only when both the video code and the click time
                    // equal the stored values. For example, stored code A with a new code B is not
                    // a duplicate.
                    if (toufangId == SPHelperTemp.getInstance()
                            .getString("EXTRA_PLAY_VIDEO_ID", "")
                        && getTouFangBean?.devourInfo?.clickTime == SPHelperTemp.getInstance()
                            .getString("EXTRA_TOUFANGCLICKTIME", "")
                    ) {
                        toufangstart(getTouFangBean, "已调起数据", "fail")
                        reportCustomError(
                            "首次进入app，投放接口返回200，但客户端识别为已调起数据",
                            url
                        )
                        return@launch
                    }

                    // Navigation needs a foreground activity. Without one, the attempt is reported
                    // as failed and not retried.
                    if (ActivityStack.getInstance().getTopActivity() != null) {
                        try {
                            // The code is stored only when nothing is stored yet. With A stored
                            // and B arriving, B opens but the stored value stays A, so later
                            // duplicate checks still compare against A.
                            if (TextUtils.isEmpty(
                                    SPHelperTemp.getInstance()
                                        .getString("EXTRA_PLAY_VIDEO_ID", "")
                                )
                            ) {
                                SPHelperTemp.getInstance().setString(
                                    "EXTRA_PLAY_VIDEO_ID",
                                    getTouFangBean?.collection?.videoInfo?.video_code ?: ""
                                )
                            }

                            toufangstart(getTouFangBean, "", "success")
                            openShortPlayPage(context, getTouFangBean)

                        } catch (e: Exception) {
                            toufangstart(getTouFangBean, "投放数据返回不合规", "fail")
                        }

                    } else {
                        toufangstart(getTouFangBean, "当前无活跃页面", "fail")
                    }
                }

            } catch (e: Exception) {
                LOG.E("toufang", "getDeliveryData error ", e)
                // On the first ever failure currentHoistBean is null, so no event is sent, but
                // NewUserTaskManager is still updated.
                toufangstart(currentHoistBean, "投放接口异常," + e.message, "fail")
                reportCustomError(
                    "首次进入app，投放接口返回异常为" + e.message,
                    url
                )
                responseFinish(false, context)
            }
        }


    private suspend fun openShortPlayPage(
        context: Context,
        hoistBean: HoistBean?
    ) {
        LOG.I("toufang", "openShortPlayPage  ")
        // Navigation runs on the main thread. hoistBean!! throws when the bean is null, and that
        // exception is caught and reported below instead of propagating.
        withContext(Dispatchers.Main) {
            try {
                val bundle = Bundle()
                bundle.putInt("from_page", 1)
                bundle.putString("EXTRA_TOUFANG", "toufang")
                bundle.putString("EXTRA_TOUFANGCLICKTIME", hoistBean?.devourInfo?.clickTime)
                bundle.putLong("EXTRA_LAUNCHTIME", applicationTime)
                bundle.putString("EXTRA_PLAYID", hoistBean!!.collection?.videoInfo?.video_code)
                bundle.putString("EXTRA_BASEINFO", baseInfo)

                val baseProvider: Any? =
                    Router.getInstance().getProvider("/plugin/pluginwebdiff_feed_fengyi_eva/feed/FeedProviderImpl")

                (baseProvider as? IPlayerProvider)?.goEpisodesPlay(
                    hoistBean.collection?.videoInfo?.collection_info?.video_order,
                    hoistBean.collection?.videoInfo?.collection_info?.collection_code ?: "",
                    bundle
                )

                postTouFangStart()
            } catch (e: Exception) {
                LOG.E("toufang", "openShortPlayPage ", e)
                val values = HashMap<String, String>()
                values["Exception"] = "Exception log:" + e.toString()
                IMonitorCrash.insOrNull()?.reportCustomErr(
                    "首次进入app，投放接口返回200，但路由跳转异常",
                    "toufang",
                    values
                )
            }

        }
        // Runs after withContext returns, back on the calling dispatcher.
        LOG.e("准备打开视频页=" + (System.currentTimeMillis() - applicationTime))
    }

    private fun postTouFangStart() {
        // postValue can be called from any thread and delivers on the main thread.
        LiveDataBus.get().with("KEY_TOUFANG_START", String::class.java).postValue("KEY_TOUFANG_START")
    }

    /**
     * Cancels a pending retry and resets currentIndex, so the next failure sequence starts again
     * at the 1-second delay.
     */
    private fun release() {
        if (runnable != null && handler != null) {
            handler!!.removeCallbacks(
                runnable!!
            )
        }
        runnable = null
        handler = null
        currentIndex = 0
    }

    private fun responseFinish(isSuccess: Boolean, context: Context) {
        if (isSuccess) {
            release()
        } else {

            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            // The runnable is built once and captures the context of the first failing call. Later
            // retries reuse it until release clears it.
            if (runnable == null) {
                runnable = Runnable {
                    getDeliveryData(context)
                }
            }
            if (currentIndex < timeList.size) {
                val timeDelay: Int = timeList[currentIndex] * 1000
                if (runnable != null && handler != null) {
                    handler?.postDelayed(
                        runnable!!
                        , timeDelay.toLong()
                    )
                }
                currentIndex++
            } else {
                release()
            }
        }
    }

    override fun getToufangId(): String? {
        // Always returns an empty string.
        return ""
    }

    override fun compensation(json: JSONObject) {
        toufangEventList?.add(json)
    }

    override fun getHoistData(context: Context, firstRequest: Boolean) {
        ThreadPoolTaskHandler.addTask(ReaderShortTask {
            this.firstRequest = firstRequest
            getDeliveryData(context)
        })
    }

    override fun getVisitorId() {
        // Each buffered object supplies its eventName, which is removed so it is not sent as a
        // property. An object without eventName throws JSONException, which is logged and skipped.
        // flush runs once, after the loop.
        if (toufangEventList != null && toufangEventList.size > 0) {
            val size = toufangEventList.size
            for (index in 0 until size) {
                try {
                    val eventName = toufangEventList[index].getString("eventName")
                    toufangEventList[index].remove("eventName")
                    SensorEventTracker.trackEvent(eventName, toufangEventList[index])
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            SensorEventTracker.flush()
        }
    }

    override  fun sendEvent(eventName: String, reqResult: String, errMsg: String) {
        // Does nothing until a bean has parsed. The arguments are passed to the four-argument
        // overload in the order errMsg, reqResult.
        currentHoistBean?.let {
            sendEvent( it, eventName, errMsg, reqResult )
        }
    }

    override fun setApplicationTime(value: Long) {
        applicationTime = value
    }

    override fun toufangStarted(): Boolean {
        return toufangStart
    }

    /**
     * reqResult "fail" sets the request status to -1. setShowDelay receives true only for
     * "success", so every other value, including "fail", passes false.
     */
    fun toufangstart(
        hoistBean: HoistBean?,
        errMsg: String,
        reqResult: String,
    ) {
        hoistBean?.let {
            sendEvent( it, "task_toufang_toufangstart", errMsg, reqResult )
        }
        if (reqResult == "fail") {
            NewUserTaskManager.setToufangRequestStatus(-1)
        }
        NewUserTaskManager.setShowDelay(reqResult == "success")
    }
}
