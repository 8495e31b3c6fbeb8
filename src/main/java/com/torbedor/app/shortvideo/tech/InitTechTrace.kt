/*
 * Start-up timing report: report sends one tech_app_start event with the cold flag and the two
 * constructor times, unchanged.
 */
package com.torbedor.app.shortvideo.tech

import com.torbedor.app.analytics.SensorEventTracker
import org.json.JSONObject

/**
 * The start-up timing, in ms from application attach.
 */
class InitTechTrace(private val applicationTime: Long, private val mainActivityTime: Long) {

    fun report(isCold: Boolean) {
        SensorEventTracker.trackEvent(
            "tech_app_start",
            JSONObject()
                .put("is_cold", isCold)
                .put("application_time", applicationTime)
                .put("main_activity_time", mainActivityTime)
        )
    }
}
