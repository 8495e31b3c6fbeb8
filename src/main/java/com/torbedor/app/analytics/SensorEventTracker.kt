package com.torbedor.app.analytics

import com.torbedor.utils.LOG
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * The analytics sink: keeps every tracked event in order, and flush writes the ones not yet
 * written to the log.
 */
object SensorEventTracker {
    val events = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    private var flushed = 0

    fun trackEvent(eventName: String, props: JSONObject?) {
        events.add(eventName to JSONObject((props ?: JSONObject()).toString()))
    }

    @Synchronized
    fun flush() {
        while (flushed < events.size) {
            val (name, props) = events[flushed++]
            LOG.I("SensorEventTracker", "$name $props")
        }
    }
}
