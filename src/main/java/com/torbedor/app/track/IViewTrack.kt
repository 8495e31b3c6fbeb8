package com.torbedor.app.track

import com.torbedor.app.analytics.SensorEventTracker
import org.json.JSONObject

interface IViewTrack {
    fun track(eventName: String, props: JSONObject)
}

fun IViewTrack.doTrackEvent(eventName: String, props: JSONObject) {
    track(eventName, props)
}

fun JSONObject.putIfAbsent(key: String, value: Any?): JSONObject {
    if (!has(key)) put(key, value)
    return this
}

/**
 * Tracks the events of a view's page: the interceptor sees each one first and swallows it by
 * returning true; the others go to SensorEventTracker.
 */
class ViewTrack(
    val view: android.view.View,
    private val interceptor: (ITrackable, String, JSONObject) -> Boolean
) : IViewTrack, ITrackable {
    override fun track(eventName: String, props: JSONObject) {
        if (!interceptor(this, eventName, props)) {
            SensorEventTracker.trackEvent(eventName, props)
        }
    }
}
