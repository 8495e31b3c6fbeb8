/*
 * Checks what MainActivity does after launch with account sign-in, connectivity broadcasts and a
 * delivery start, through ShellTestBase and TestBackend. Requests finish off the main thread, so
 * each test waits with waitUntil for something observable: a stored AB group, a recorded ad call,
 * a bus value or a tracked event. Most tests end with awaitAbGroups so that the AB fetch started
 * by the activity has landed before closeActivity clears ABConfig.
 */
package com.torbedor.app.shortvideo.main

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.torbedor.app.account.api.account
import com.torbedor.app.account.api.isLogin
import com.torbedor.app.base.net.NetworkChangeReceiver
import com.torbedor.base.router.IAdProvider
import com.torbedor.base.router.ICollectProvider
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.eva.main.impl.R
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.plugin.ad.AdProviderImpl
import com.torbedor.plugin.feed.FeedProviderImpl
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.utils.livedatabus.LiveDataBus
import com.torbedor.waitUntil
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * What MainActivity does with the account, the network and a delivery, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest : ShellTestBase() {

    /**
     * SPHelperTemp key holding the fetched AB group. awaitAbGroups treats any non-empty value
     * under it as a finished fetch.
     */
    private val PLAY_OPT = "f_5CF838B142494A5B9699B23B6ACBB415"

    /**
     * The call log kept by the AdProviderImpl routed at IAdProvider.PATH.
     */
    private fun ads() = provider<AdProviderImpl>(IAdProvider.PATH).asked

    private fun awaitAbGroups() =
        waitUntil("the AB groups") { SPHelperTemp.getInstance().getString(PLAY_OPT, "").isNotEmpty() }

    @Test
    fun mineTabSignInOpensMineRefreshesAbAndLoadsTheAdStrategy() {
        val activity = launchMain()
        activity.findViewById<View>(R.id.tab_mine_container).performClick()
        val pager = activity.findViewById<ViewPager2>(R.id.main_view_pager)
        // The test waits only for the pager to reach item 1 and then expects a logged-in account
        // whose name starts with i, so the tab switch comes after the sign-in.
        waitUntil("the mine tab") { pager.currentItem == 1 }
        assertTrue(account().name.startsWith("i") && account().isLogin)
        assertFalse(events("click_mine_content").first().has("page"))
        waitUntil("the ad strategy") { "loadAdStrategy user=${account().name}" in ads() }
        // create_time is reset to 0 before each test, so a positive value shows that this sign-in
        // stored one.
        assertTrue(account().getExtra("create_time") as Long > 0)
        // Step 2 of task_toufang_step is the event tracked when the sign-in is heard.
        assertTrue(events("task_toufang_step").any { it.getInt("step") == 2 })
        awaitAbGroups()
    }

    @Test
    fun loginBeforeConsentCountsAsConsent() {
        // Starts from a stored refusal, so the login alone must turn consent and network access
        // on.
        UserConfig.isPrivacyDisagreed = true
        launch()
        // login blocks on its request, so it runs on its own thread; join waits for it while the
        // main looper stays free for the callbacks.
        thread { account().login() }.join()
        waitUntil("consent") { UserConfig.isPrivacyAgreed }
        assertTrue(UserConfig.isNetworkAllowed)
        assertTrue("initSdk" in ads())
        awaitAbGroups()
    }

    @Test
    fun aRelaunchedMainPageHearsTheSignInOnce() {
        launchMain()
        // The destroyed first activity must not react to the later sign-in, so exactly one step 2
        // event may follow it.
        controller!!.pause().stop().destroy()
        launchMain()
        thread { account().login() }.join()
        idle()
        assertEquals(1, events("task_toufang_step").count { it.getInt("step") == 2 })
        awaitAbGroups()
    }

    @Test
    fun networkChangeRegistersFetchesAbAndTellsTheBus() {
        val activity = launchMain()
        // The first connectivity broadcast registers a guest account: it has a name but is not
        // logged in.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil("the account") { account().name.isNotEmpty() }
        assertFalse(account().isLogin)
        // The second broadcast publishes a NetworkStatus on key_network_change_wifi_4G, which the
        // wait reads from the bus.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val status = LiveDataBus.get().with("key_network_change_wifi_4G", NetworkChangeReceiver.NetworkStatus::class.java)
        waitUntil("the bus") { status.value != null }
        awaitAbGroups()
    }

    @Test
    fun deliveryStartReachesTheMainPageBeforeTheSplashEnds() {
        // Clears the delivery marker that ShellTestBase stores, so this launch opens the channel's
        // delivery.
        SPHelperTemp.getInstance().setString("EXTRA_PLAY_VIDEO_ID", "")
        UserConfig.isPrivacyAgreed = true
        val activity = launch()
        val player = provider<FeedProviderImpl>(IPlayerProvider.PATH).opened
        waitUntil("the delivery") { mainFragment(activity) != null }
        // The FeedProviderImpl at IPlayerProvider.PATH logs the pages it opens, and the delivery
        // must have asked for episode playback of collection 54000041.
        assertTrue(player.any { it.startsWith("goEpisodesPlay collection=54000041") })
        activity.findViewById<View>(R.id.tab_welfare_container).performClick()
        // After a switch to the welfare tab, a KEY_TOUFANG_START value on the bus brings the pager
        // back to item 0 and makes SHORT_PLAY the collect provider's current tab.
        LiveDataBus.get().with("KEY_TOUFANG_START", String::class.java).value = "KEY_TOUFANG_START"
        idle()
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.main_view_pager).currentItem)
        assertEquals("SHORT_PLAY", provider<ICollectProvider>(ICollectProvider.PATH).getCurrentTabName())
    }
}
