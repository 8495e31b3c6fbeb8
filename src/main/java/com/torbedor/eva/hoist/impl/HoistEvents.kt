package com.torbedor.eva.hoist.impl

import com.torbedor.app.account.api.account
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.apm.api.IMonitorCrash
import org.json.JSONObject

/**
 * A delivery event. Without an account name yet, it waits in HoistManager's compensation list
 * (with its name under "eventName") until getVisitorId sends the list.
 */
internal fun sendEvent(hoistBean: HoistBean, eventName: String, errMsg: String, reqResult: String) {
    val props = JSONObject()
    props.put("video_code", hoistBean.collection?.videoInfo?.video_code ?: "")
    props.put("collection_code", hoistBean.collection?.videoInfo?.collection_info?.collection_code ?: "")
    props.put("source", hoistBean.devourInfo?.source ?: "")
    props.put("click_time", hoistBean.devourInfo?.clickTime ?: "")
    props.put("req_result", reqResult)
    props.put("err_msg", errMsg)
    if (account().name.isEmpty()) {
        props.put("eventName", eventName)
        HoistManager.compensation(props)
    } else {
        SensorEventTracker.trackEvent(eventName, props)
    }
}

internal fun reportCustomError(message: String, url: String) {
    IMonitorCrash.insOrNull()?.reportCustomErr(message, "toufang", mapOf("url" to url))
}
