/*
 * Robolectric tests of ReloadViewModel against TestBackend. The view model is looked up per
 * activity. request() loads a feed once and hands its first video to DsStrategyManager for
 * preload. Failing backend answers come out either as an HttpResponseException or as a null url.
 * setUp resets TestBackend before each test, so the request count and any failure a test sets
 * start fresh.
 */
package com.torbedor.base.reload

import android.app.Activity
import com.bytedance.playerkit.player.volcengine.UrlStrategySource
import com.bytedance.playerkit.player.volcengine.daishu.preload.DsStrategyManager
import com.torbedor.TestBackend
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.base.ActivityBase
import com.torbedor.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReloadViewModelTest {
    /**
     * setup() moves the activity through its lifecycle to resumed before any view model is looked
     * up. JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(ActivityBase::class.java).setup().get()

    @Before
    fun setUp() = TestBackend.reset()

    @Test
    fun loadsTheFeedOnceAndPreloadsItsFirstVideo() {
        val viewModel = ReloadViewModel.getViewModel(activity)!!
        assertSame(viewModel, ReloadViewModel.getViewModel(activity))
        // The preload list lives in a shared singleton and keeps entries from earlier tests. The
        // test therefore compares against the count taken before the request, not against zero.
        val preloads = DsStrategyManager.instance().preloads.size
        viewModel.request()
        // The request completes asynchronously, so the test polls until a preload beyond the
        // earlier count appears.
        waitUntil("the preload") { DsStrategyManager.instance().preloads.size > preloads }

        val items = viewModel.reloadItems!!
        // The third media has no author_info, so it is left out.
        assertEquals(listOf("V5400004101", "V5400004402"), items.map { it.vid })
        // The first item came without a url (type 2): the video_url lookup filled it in.
        assertEquals("https://media.example/V5400004101/h264.mp4", items[0].url)
        // last() is this request's preload, because entries from earlier tests stay ahead of it in
        // the list.
        val preload = DsStrategyManager.instance().preloads.last()
        assertEquals("推荐feed页", preload.scene)
        // 650 is the size the preload was asked for, in KB as the stub records it.
        assertEquals(650, preload.size)
        assertEquals("V5400004101", (preload.source as UrlStrategySource).vid)

        // The request count so far. A second request() must add none, because the feed is loaded
        // only once per view model.
        val requests = TestBackend.requests.get()
        viewModel.request()
        waitUntil("the looper") { true }
        assertEquals(requests, TestBackend.requests.get())
        // getViewModel gives null for an activity that is not an ActivityBase.
        assertNull(ReloadViewModel.getViewModel(Robolectric.buildActivity(Activity::class.java).get()))
    }

    @Test
    fun failedRequestsThrowOrGiveNoUrl() {
        val viewModel = ReloadViewModel.getViewModel(activity)!!
        // From here on, each backend call answers HTTP 503 with the body "busy", until the next
        // reset.
        TestBackend.failure = 503 to "busy"
        // getVideoItems throws on the 503. runCatching catches the exception, and the cast fails
        // the test if nothing, or another type, was thrown.
        val error = runCatching { runBlocking { viewModel.getVideoItems(viewModel.queryParams) } }
            .exceptionOrNull() as HttpResponseException
        assertEquals(503, error.code)
        assertEquals("busy", error.response!!.body.string)
        // getVideoUrl turns the same 503 into null instead of throwing.
        assertNull(runBlocking { viewModel.getVideoUrl("V5400004101") })
        // Normal answers are back, so the null that follows comes from the refused video id and
        // not from the 503.
        TestBackend.reset()
        // A code the server refuses with (unknown video) also gives no url.
        assertNull(runBlocking { viewModel.getVideoUrl("nope") })
    }
}
