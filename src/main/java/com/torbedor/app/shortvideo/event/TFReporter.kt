package com.torbedor.app.shortvideo.event

import com.torbedor.app.analytics.SensorEventTracker
import org.json.JSONObject

/**
 * The delivery (toufang) funnel: 2 = account status changed, 5 = main page shown.
 */
object TFReporter {

    fun report(step: Int) {
        SensorEventTracker.trackEvent("task_toufang_step", JSONObject().put("step", step))
    }
}
