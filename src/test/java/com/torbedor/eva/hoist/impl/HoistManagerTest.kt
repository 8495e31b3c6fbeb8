/*
 * Robolectric tests of the delivery flow behind IHoistProvider. getHoistData asks TestBackend for
 * a delivered drama and opens it through the player provider. It records toufangstart events in
 * HoistManager.toufangEventList. When a request fails, it retries on the main looper after 1, 30
 * and 60 seconds, then logs the last error through VLog. setUp resets the backend and clears the
 * static event list, which would otherwise carry events across tests. apmLog reads the VLog lines
 * back from ShadowLog by their "VLog/" tag prefix, and the retry test moves the main looper's
 * clock with idleFor.
 */
package com.torbedor.eva.hoist.impl

import android.os.Looper
import android.os.SystemClock
import com.torbedor.TestBackend
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.base.ActivityBase
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.eva.developer.DeveloperProvider
import com.torbedor.eva.hoist.api.IHoistProvider
import com.torbedor.plugin.feed.FeedProviderImpl
import com.torbedor.router.api.Router
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.utils.livedatabus.LiveDataBus
import com.torbedor.waitUntil
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HoistManagerTest {
    private val activity = Robolectric.buildActivity(ActivityBase::class.java).setup().get()
    private val hoist = IHoistProvider.insOrNull()!!
    private val player = Router.getInstance().getProvider(IPlayerProvider.PATH) as FeedProviderImpl

    @Before
    fun setUp() {
        TestBackend.reset()
        HoistManager.toufangEventList!!.clear()
    }

    /**
     * The shared list can hold other event names, so tests count only the start events.
     */
    private fun startEvents(): List<JSONObject> =
        HoistManager.toufangEventList!!.filter { it.getString("eventName") == "task_toufang_toufangstart" }

    private fun apmLog() = ShadowLog.getLogs().filter { it.tag.startsWith("VLog/") }.map { it.msg }

    @Test
    fun opensTheDeliveredDramaOnceAndFlushesItsEvents() {
        hoist.getHoistData(activity, true)
        waitUntil("the delivered drama to open") { player.opened.any { it.startsWith("goEpisodesPlay") } }

        // The player provider logs each open as one line, and the last line must name the
        // delivered collection and video.
        assertEquals("goEpisodesPlay collection=54000041 sort=1 playId=V5400004101", player.opened.last())
        // A successful open also posts a bus value and stores the delivery source and the video id
        // in SPHelperTemp.
        assertEquals("KEY_TOUFANG_START", LiveDataBus.get().with("KEY_TOUFANG_START", String::class.java).value)
        assertEquals("ocean_engine", SPHelperTemp.getInstance().getString("KEY_TOUFANG_SOURCE", ""))
        assertEquals("V5400004101", SPHelperTemp.getInstance().getString("EXTRA_PLAY_VIDEO_ID", ""))
        // single() also checks that exactly one start event has been recorded so far.
        assertEquals("success", startEvents().single().getString("req_result"))

        // The same delivery again: recognised as already opened.
        hoist.getHoistData(activity, true)
        // The repeat records a second start event, carrying the already-opened message, and does
        // not open the player again.
        waitUntil("the duplicate event") { startEvents().size == 2 }
        assertEquals("已调起数据", startEvents()[1].getString("err_msg"))
        assertEquals(1, player.opened.count { it.startsWith("goEpisodesPlay") })

        // Without an account name the events waited; getVisitorId sends them.
        val before = SensorEventTracker.events.size
        hoist.getVisitorId()
        // The events sent by getVisitorId are both stored start events, in order, and the first
        // carries the video code.
        val sent = SensorEventTracker.events.drop(before)
        assertEquals(listOf("task_toufang_toufangstart", "task_toufang_toufangstart"), sent.map { it.first })
        assertEquals("V5400004101", sent[0].second.getString("video_code"))
    }

    @Test
    fun retriesAfterOneThirtyAndSixtySecondsThenGivesUp() {
        // Every request fails with HTTP 500, so each attempt schedules the next retry.
        TestBackend.failure = 500 to ""
        hoist.getHoistData(activity, true)
        // The first attempt goes out without any advance of the clock.
        waitUntil("the first request") { TestBackend.requests.get() == 1 }
        val looper = shadowOf(Looper.getMainLooper())
        // Each pair is a retry delay in seconds and the request count expected after it. A 1 s
        // delay gives the second request, 30 s the third, and 60 s the fourth.
        for ((delay, count) in listOf(1L to 2, 30L to 3, 60L to 4)) {
            val due = SystemClock.uptimeMillis() + delay * 1000
            // The next task must be due exactly delay seconds from now before the clock moves by
            // that much. For the 30 s retry, that is 30000 ms after the current uptime.
            waitUntil("the retry after $delay s") { looper.nextScheduledTaskTime.toMillis() == due }
            looper.idleFor(Duration.ofSeconds(delay))
            waitUntil("request $count") { TestBackend.requests.get() == count }
        }
        // Each of the four failed requests logs one line naming http code 500.
        waitUntil("the last failure") { apmLog().count { it.contains("http code == 500") } == 4 }
        // Ten minutes after the 60 s retry no fifth request has gone out, so the retries have
        // stopped. The sleep gives work on other threads time to reach the backend before the
        // count is read.
        looper.idleFor(Duration.ofMinutes(10))
        Thread.sleep(100)
        assertEquals(4, TestBackend.requests.get())
        // The final log line reports the 500 as the delivery request's error.
        assertTrue(apmLog().last().contains("首次进入app，投放接口返回异常为http code == 500"))
    }

    @Test
    fun aDeliveryWithoutADramaIsAFailureThatIsRetried() {
        // With channel 200000, the delivery carries no drama, which is recorded as a failed start
        // event.
        DeveloperProvider.channel = "200000"
        try {
            hoist.getHoistData(activity, true)
            waitUntil("the failure event") { startEvents().isNotEmpty() }
            assertEquals("没有投放短剧", startEvents().single().getString("err_msg"))
            assertEquals("fail", startEvents().single().getString("req_result"))
        } finally {
            DeveloperProvider.channel = null
        }
        // The 1 s retry now finds the drama, which ends the retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The retry adds a second start event, this time a success, and the drama then opens.
        waitUntil("the retry to open the drama") { startEvents().size == 2 }
        assertEquals("success", startEvents()[1].getString("req_result"))
        waitUntil("the drama to open") { player.opened.any { it.startsWith("goEpisodesPlay") } }
    }
}
