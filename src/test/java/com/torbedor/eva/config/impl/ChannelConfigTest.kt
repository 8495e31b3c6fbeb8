/*
 * Robolectric tests of ChannelConfigManager's review check. The check depends on three things: the
 * channel config synced into AppConfigManager, the channel that DeveloperProvider reports, and a
 * delivery source stored in SPHelperTemp. Tests set the channel through DeveloperProvider's static
 * field, which tearDown clears so no channel leaks into the next test. The player provider is read
 * from the Router only to count its onConfigRequestSuccess notices, which mark the end of an
 * asynchronous config sync.
 */
package com.torbedor.eva.config.impl

import com.torbedor.TestBackend
import com.torbedor.app.tech.config.AppConfigManager
import com.torbedor.app.tech.config.OnRequestResultListener
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.eva.developer.DeveloperProvider
import com.torbedor.plugin.feed.FeedProviderImpl
import com.torbedor.router.api.Router
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelConfigTest {
    private val player = Router.getInstance().getProvider(IPlayerProvider.PATH) as FeedProviderImpl

    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() {
        DeveloperProvider.channel = null
    }

    @Test
    fun syncsTheConfigAndDetectsTheReviewPackage() {
        // Before any sync there is no stored config and no channel, so the manager reports that it
        // is not reviewing.
        assertFalse(ChannelConfigManager().isInReviewing())
        val notices = player.opened.count { it == "onConfigRequestSuccess" }
        initAppConfig()
        waitUntil("the config notice") { player.opened.count { it == "onConfigRequestSuccess" } > notices }
        // The synced config maps each channel to a version: 100000 to 1 and 339004 to 200.
        assertEquals("""{"100000":1,"339004":200}""",
            AppConfigManager.getConfigString(ConfigConst.CHANNEL_CONFIG, ""))
        // Channel 100000 reviews from version 1, this build's version.
        val manager = ChannelConfigManager()
        assertTrue(manager.localIsInReviewing)
        DeveloperProvider.channel = "339004"
        // Channel 339004 needs version 200, above this build's version, so it is not in review.
        assertFalse(manager.isInReviewing())
        var refreshed = false
        // Only that the callback runs is checked here, not what it refreshes.
        manager.mayBeRefreshReviewing { refreshed = true }
        assertTrue(refreshed)
        // A channel that is missing from the synced config is not in review.
        DeveloperProvider.channel = "555"
        assertFalse(manager.isInReviewing())
        DeveloperProvider.channel = null
        // With no channel, a stored delivery source of ocean_engine turns review off, even though
        // localIsInReviewing was true above.
        SPHelperTemp.getInstance().setString("KEY_TOUFANG_SOURCE", "ocean_engine")
        assertFalse(manager.isInReviewing())
    }

    @Test
    fun withoutAConfigHuaweiChannelsReviewAndAFailedSyncKeepsTheOldConfig() {
        DeveloperProvider.channel = "339004"
        // No sync has run yet in this test, so no config is stored, yet channel 339004 counts as
        // in review.
        assertTrue(ChannelConfigManager().isInReviewing())
        DeveloperProvider.channel = null
        var result = ""
        val listener = object : OnRequestResultListener {
            override fun onSuccess() { result = "success" }
            override fun onFail() { result = "fail" }
        }
        // sync calls the listener before it returns, so result can be read without waiting.
        AppConfigManager.sync(listener)
        assertEquals("success", result)
        // Every later backend call answers HTTP 500 with an empty body.
        TestBackend.failure = 500 to ""
        AppConfigManager.sync(listener)
        assertEquals("fail", result)
        // The failed sync leaves the config from the first sync in place, and with it the review
        // state for no channel.
        assertTrue(ChannelConfigManager().isInReviewing())
    }
}
