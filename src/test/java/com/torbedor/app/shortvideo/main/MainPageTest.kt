/*
 * Drives MainActivity with the launch, launchMain, idle, controller, provider and events helpers
 * of ShellTestBase. Providers looked up by path record what the page asks of them, and events
 * returns tracked events by name. Each test sets its stored state before launching, such as the
 * privacy choice, saved keys or API level. It then checks the pager position, dialogs, loaded URLs
 * and the calls recorded on those providers.
 */
package com.torbedor.app.shortvideo.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.viewpager2.widget.ViewPager2
import com.torbedor.app.tech.config.AppConfigManager
import com.torbedor.app.tech.config.OnRequestResultListener
import com.torbedor.base.permission.PermissionHead
import com.torbedor.base.router.IAdProvider
import com.torbedor.base.router.ICollectProvider
import com.torbedor.base.router.IMine
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.base.web.WebContact
import com.torbedor.eva.main.impl.R
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.mmkvstore.KVStorage
import com.torbedor.plugin.ad.AdProviderImpl
import com.torbedor.plugin.feed.FeedProviderImpl
import com.torbedor.plugin.mine.MineProviderImpl
import com.torbedor.ui.dialog.ZYDialog
import com.torbedor.utils.db.SPHelperTemp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The main page as MainActivity shows it: tabs and their gates, prompts, preloads, back, re-entry.
 */
@RunWith(RobolectricTestRunner::class)
class MainPageTest : ShellTestBase() {

    private fun pager(activity: MainActivity) = activity.findViewById<ViewPager2>(R.id.main_view_pager)

    /**
     * Idling after the click runs any work the click posts before the test asserts.
     */
    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun collect() = provider<ICollectProvider>(ICollectProvider.PATH)

    @Test
    fun visitorTabsAskTheVisitorToSignUpAndStayOnTheFeed() {
        // Disagreeing with privacy makes the user a visitor, so both tab clicks open visitorAction
        // and the pager stays on index 0. Only the mine click is tracked.
        UserConfig.isPrivacyDisagreed = true
        val activity = launch()
        click(activity, R.id.tab_welfare_container)
        click(activity, R.id.tab_mine_container)
        assertEquals(listOf("visitorAction", "visitorAction"), provider<FeedProviderImpl>(IPlayerProvider.PATH).opened)
        assertEquals(0, pager(activity).currentItem)
        assertEquals("我的", events("click_mine_content").single().getString("bar_tab"))
        assertTrue(events("click_welfare_content").isEmpty())
    }

    @Test
    fun welfareTabOpensAndIsTrackedWithTheTabItCameFrom() {
        // Going from the feed at index 0 to welfare at index 2 tracks both the target page and the
        // page it came from.
        val activity = launchMain()
        click(activity, R.id.tab_welfare_container)
        assertEquals(2, pager(activity).currentItem)
        val event = events("click_welfare_content").single()
        assertEquals("福利页", event.getString("page"))
        assertEquals("首页", event.getString("from_page"))
    }

    @Test
    fun phoneStatePromptShowsOnceBelowApi29AndItsTipHidesThenGoesWithTheAnswer() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is static and shared by all tests, so it is forced to 28 for the prompt and
        // restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            val activity = launchMain()
            click(activity, R.id.tab_find_container)
            val prompt = ShadowDialog.getLatestDialog() as ZYDialog
            prompt.findViewById<View>(R.id.tv_sure).performClick()
            // Within 300 ms of confirming, the prompt closes and the privacy tip is attached.
            idle(300)
            assertFalse(prompt.isShowing)
            assertNotNull(PermissionHead.mPrivacyTip?.parent)
            // By 300 + 4700 = 5000 ms the tip is hidden, though it stays attached until the
            // permission answer arrives.
            idle(4700)
            assertEquals(View.GONE, PermissionHead.mPrivacyTip!!.visibility)
            // Request code 101 with a granted answer detaches the tip.
            activity.onRequestPermissionsResult(
                101, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_GRANTED)
            )
            assertNull(PermissionHead.mPrivacyTip?.parent)
            click(activity, R.id.tab_find_container)
            // A second click opens no new dialog, so the latest dialog is still the first prompt.
            assertEquals(prompt, ShadowDialog.getLatestDialog())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun newUserTaskWaitsForTheFeedTabThenShowsTheServersAmountOnceThenTheSoftUpdateIsAskedOnce() {
        // A saved account name and a synced config set up the new-user case. OPEN_RED opens the
        // page on index 2.
        KVStorage.doCommit(KVStorage.obtainEditor("account").putString("name", "U1"))
        AppConfigManager.sync(object : OnRequestResultListener {
            override fun onSuccess() {}
            override fun onFail() {}
        })
        SPHelperTemp.getInstance().setString("KEY_OPEN_POSITION", "OPEN_RED")
        val activity = launchMain()
        assertEquals(2, pager(activity).currentItem)
        click(activity, R.id.tab_find_container)
        // Once on the feed tab, a pause and resume shows the new-user task with the amount "0.3".
        controller!!.pause().resume()
        idle()
        assertEquals("0.3", events("show_new_user_task").single().getString("money"))
        // Two more pause and resume cycles produce no second task event and exactly one
        // soft-update request.
        controller!!.pause().resume()
        controller!!.pause().resume()
        idle()
        assertEquals(listOf("requestSoftUpdate"), provider<MineProviderImpl>(IMine.PATH).asked)
        assertEquals(1, events("show_new_user_task").size)
    }

    @Test
    fun idleMainPagePreloadsTheThreeAdsOnce() {
        launchMain()
        // After 1000 ms idle, the page has asked for three preloads, once each and in this order.
        idle(1000)
        val preloads = provider<AdProviderImpl>(IAdProvider.PATH).asked.filter { it.startsWith("transact") }
        assertEquals(
            listOf(
                "transact COMMAND_PRE_LOAD_WELFARE_SCREEN",
                "transact COMMAND_PRE_LOAD_REWARD_VIDEO",
                "transact COMMAND_PRE_LOAD_WELFARE_INSERT"
            ),
            preloads
        )
    }

    @Test
    fun backReturnsToTheRecommendedFeedThenExitsOnADoublePress() {
        val activity = launchMain()
        click(activity, R.id.tab_welfare_container)
        // Back from welfare returns to index 0. Back from the SHORT_PLAY tab returns to
        // RECOMMENDED without finishing.
        activity.onBackPressed()
        assertEquals(0, pager(activity).currentItem)
        collect().toTabByName("SHORT_PLAY")
        activity.onBackPressed()
        assertEquals("RECOMMENDED", collect().getCurrentTabName())
        assertFalse(activity.isFinishing)

        // The 1700 ms gap lets the first press's window lapse, so the second press only shows the
        // toast again. The third press, right after, finishes the activity.
        activity.onBackPressed()
        Thread.sleep(1700) // the window is measured on the wall clock
        activity.onBackPressed()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        idle(200)
        // About 200 ms after finishing, no activity is left on the stack.
        assertTrue(com.torbedor.utils.ActivityStack.getInstance().topActivity == null)
    }

    @Test
    fun reEntryIntentSwitchesTabAndOpensTheRedEnvelope() {
        val activity = launchMain()
        // navPosition 2 with redOpen switches to welfare and loads the red draw URL in a web view.
        controller!!.newIntent(Intent().putExtra("navPosition", 2).putExtra("redOpen", true))
        idle()
        assertEquals(2, pager(activity).currentItem)
        val web = activity.findViewById<ViewGroup>(android.R.id.content).findWebView()
        assertEquals(WebContact.getRedDraw(), shadowOf(web).lastLoadedUrl)

        // navPosition 0 with path toTheater returns to the feed and selects its SHORT_PLAY tab.
        controller!!.newIntent(Intent().putExtra("navPosition", 0).putExtra("path", "toTheater"))
        idle()
        assertEquals(0, pager(activity).currentItem)
        assertEquals("SHORT_PLAY", collect().getCurrentTabName())
    }

    @Test
    fun firstEntryResumesTheLastDramaAndOpensAPendingRedEnvelope() {
        // From the saved list 12,34,56 the last id, 56, is resumed. The pending OPEN_RED is opened
        // and then cleared to an empty string.
        SPHelperTemp.getInstance().setString("playerIds", "12,34,56")
        SPHelperTemp.getInstance().setString("KEY_OPEN_POSITION", "OPEN_RED")
        val activity = launchMain()
        assertTrue("gotoPlayPage playId=56 id=1" in provider<FeedProviderImpl>(IPlayerProvider.PATH).opened)
        assertEquals(2, pager(activity).currentItem)
        val web = activity.findViewById<ViewGroup>(android.R.id.content).findWebView()
        assertEquals(WebContact.getRedDraw(), shadowOf(web).lastLoadedUrl)
        assertEquals("", SPHelperTemp.getInstance().getString("KEY_OPEN_POSITION", ""))
    }

    /**
     * A depth-first search that returns the first WebView it meets, or null.
     */
    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }

    @Test
    fun hotSplashShowsOverTheRestartedMainPageOnReturnUntilItFails() {
        // After a restart and a second launch, the old controller is destroyed. A stop and then a
        // start on the new page counts as a return, so a NoFillSplashView covers the content until
        // it is gone by 3000 ms.
        launchMain().restartApplication()
        val old = controller!!
        val activity = launchMain()
        old.pause().stop().destroy()
        controller!!.pause().stop()
        controller!!.start().resume()
        idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val splash = { (0 until content.childCount).any { content.getChildAt(it) is AdProviderImpl.NoFillSplashView } }
        assertTrue(splash())
        idle(3000)
        assertFalse(splash())
    }

    @Test
    fun changeTabSelectsTheBarTabAndRestartRelaunchesColdly() {
        val activity = launchMain()
        // changeTab(2) selects the welfare icon. restartApplication marks a cold launch and starts
        // MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
        activity.changeTab(2)
        assertTrue(activity.findViewById<View>(R.id.tab_welfare_iv).isSelected)
        activity.restartApplication()
        assertTrue(com.torbedor.app.shortvideo.EvaApplication.isColdLaunch)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
