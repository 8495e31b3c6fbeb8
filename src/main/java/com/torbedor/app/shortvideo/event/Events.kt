/*
 * Launch analytics: both public functions send one event carrying the launch type and source, and
 * they differ only in the event name, app_launch versus app_active.
 */
package com.torbedor.app.shortvideo.event

import com.torbedor.app.analytics.SensorEventTracker
import org.json.JSONObject

fun sendLaunchEvent(launchType: String, launchSource: String) = sendLaunch("app_launch", launchType, launchSource)

fun sendActiveEvent(launchType: String, launchSource: String) = sendLaunch("app_active", launchType, launchSource)

private fun sendLaunch(eventName: String, launchType: String, launchSource: String) {
    SensorEventTracker.trackEvent(
        eventName,
        JSONObject().put("launch_type", launchType).put("launch_source", launchSource)
    )
}
