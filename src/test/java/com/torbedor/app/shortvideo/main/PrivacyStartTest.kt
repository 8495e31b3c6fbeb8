/*
 * Drives MainActivity through ShellTestBase launches to check the first-run consent flow and the
 * returning user's splash. A cold launch tracks app_launch and app_active, then shows the consent
 * dialog before any MainFragment exists. Agreeing or refusing changes the UserConfig flags and
 * decides what content appears. A user whose consent is already stored gets the splash first.
 * UserConfig flags set before launch() choose which of these paths the launch takes.
 */
package com.torbedor.app.shortvideo.main

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.ViewGroup
import com.torbedor.app.account.api.account
import com.torbedor.app.shortvideo.EvaApplication
import com.torbedor.base.BlankFragment
import com.torbedor.base.router.IAdProvider
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.plugin.ad.AdProviderImpl
import com.torbedor.router.api.Router
import com.torbedor.waitUntil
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

/**
 * Cold start, the first-launch consent, and the returning user's splash path.
 */
@RunWith(RobolectricTestRunner::class)
class PrivacyStartTest : ShellTestBase() {

    @Test
    fun coldStartTracksTheLaunchAndAsksForConsent() {
        val activity = launch()
        assertEquals("cold", events("app_launch").single().getString("launch_type"))
        assertEquals("icon", events("app_active").single().getString("launch_source"))
        // ShellTestBase sets isColdLaunch to true before each test, so this shows that the launch
        // itself turned the mark off.
        assertFalse(EvaApplication.isColdLaunch)
        assertTrue(dialog().isShowing)
        assertNull(mainFragment(activity))
        // The connectivity receiver is already registered while the consent dialog is still up,
        // before any consent is given.
        assertTrue(shadowOf(activity.application).registeredReceivers.any {
            it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
    }

    @Test
    fun agreeingPersistsConsentAndOpensTheMainPage() {
        val activity = launch()
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(UserConfig.isPrivacyAgreed)
        assertTrue(UserConfig.isNetworkAllowed)
        assertNotNull(mainFragment(activity))
        assertEquals(5, events("task_toufang_step").last().getInt("step"))
        // The AdProviderImpl routed at IAdProvider.PATH records call names in asked, so initSdk
        // there shows that agreeing started the ad SDK.
        assertTrue("initSdk" in provider<AdProviderImpl>(IAdProvider.PATH).asked)
    }

    @Test
    fun refusingOnceThenAgreeingOpensTheMainPage() {
        val activity = launch()
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertNull(mainFragment(activity))
        // After one refusal the latest dialog is a second prompt, and agreeing on it also clears
        // the disagreed flag.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(UserConfig.isPrivacyAgreed)
        assertFalse(UserConfig.isPrivacyDisagreed)
        assertNotNull(mainFragment(activity))
    }

    @Test
    fun refusingTwiceShowsVisitorTabsNowAndAtTheNextLaunch() {
        val activity = launch()
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        // The second refusal registers an account on a background request. waitUntil polls until
        // the name arrives, then idle() runs the main-looper work that the result posted.
        waitUntil("the register") { account().name.isNotEmpty() }
        idle()
        assertTrue(UserConfig.isPrivacyDisagreed)
        assertFalse(UserConfig.isPrivacyAgreed)
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<BlankFragment>()
        // The visitor layout shows up as a BlankFragment whose text argument contains visitorFeed.
        assertTrue(pages.any { "visitorFeed" in it.requireArguments().getString("text")!! })

        // Calls the @After teardown early to destroy the first activity. The relaunch must then
        // open the main page without adding a shown dialog, so a stored refusal is not asked
        // again.
        closeActivity()
        val dialogsBefore = ShadowDialog.getShownDialogs().size
        assertNotNull(mainFragment(launch()))
        assertEquals(dialogsBefore, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun returningUserSeesTheSplashThenMainAfterTheFailedLoad() {
        UserConfig.isPrivacyAgreed = true
        val activity = launch()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(content.getChildAt(0) is AdProviderImpl.NoFillSplashView)
        assertNull(mainFragment(activity))
        // Three seconds of main-looper time let the splash finish its failed load and hand over to
        // the main page, which also removes the splash view.
        idle(3000)
        assertNotNull(mainFragment(activity))
        assertFalse((0 until content.childCount).any { content.getChildAt(it) is AdProviderImpl.NoFillSplashView })
    }

    @Test
    fun withoutAnAdPluginTheSplashGoesStraightToMainOnce() {
        UserConfig.isPrivacyAgreed = true
        // Registering a plain Any over IAdProvider.PATH leaves no usable ad provider, so the
        // splash has nothing to show.
        Router.getInstance().register(IAdProvider.PATH, Any())
        val activity = launch()
        assertNotNull(mainFragment(activity))
        idle(5000)
        // Five further seconds of looper time would expose a second hand-over, so step 5 counted
        // once means the main page opened only once.
        assertEquals(1, events("task_toufang_step").count { it.getInt("step") == 5 })
    }
}
