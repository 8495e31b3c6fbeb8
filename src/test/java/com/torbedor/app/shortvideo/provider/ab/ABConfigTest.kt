/*
 * Tests ABConfig, which fetches AB groups for the current account from TestBackend, keeps them in
 * abConfigs and mirrors some of them into SPHelperTemp. It also tests the IABConfigProvider found
 * through the Router, which answers experiment questions from those groups. setUp resets the
 * backend and the cached groups. tearDown sets dg back to 3 because the sandbox test changes it to
 * 1.
 */
package com.torbedor.app.shortvideo.provider.ab

import com.torbedor.TestBackend
import com.torbedor.app.account.api.account
import com.torbedor.app.account.api.isLogin
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.eva.developer.DeveloperProvider
import com.torbedor.eva.main.api.IABConfigProvider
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
class ABConfigTest {
    @Before
    fun setUp() {
        TestBackend.reset()
        // ABConfig is process-wide, so groups left by an earlier test would otherwise satisfy the
        // waits below at once.
        ABConfig.clearData()
    }

    @After
    fun tearDown() {
        DeveloperProvider.dg = 3
    }

    private fun provider() =
        Router.getInstance().getProvider(IABConfigProvider.PATH) as IABConfigProvider

    @Test
    fun fetchesGroupsForTheAccountAndAnswersLookups() {
        account().register()
        ABConfig.fetchABConfig()
        // fetchABConfig returns before its request finishes. The wait needs both stored results
        // and a cleared private fetching flag, read through fetching().
        waitUntil("AB results") { ABConfig.abConfigs.isNotEmpty() && !fetching() }

        val playOpt = ABConfig.abConfigs[IABConfigProvider.PLAY_OPT]!!
        assertEquals(playOpt, SPHelperTemp.getInstance().getString(IABConfigProvider.PLAY_OPT, ""))
        assertEquals(
            ABConfig.abConfigs[IABConfigProvider.PLAY_URL_OPT],
            SPHelperTemp.getInstance().getString(IABConfigProvider.PLAY_URL_OPT, "")
        )
        assertEquals(ABConfig.abConfigs[IABConfigProvider.SHORT_PLAY_SHOW],
            SPHelperTemp.getInstance().getString("SHORT_PLAY_SHOW", ""))
        // Fixed values win over the fetched ones.
        assertEquals("exp-1", provider().getABValue(IABConfigProvider.POP))
        // The pop and short-play checks pass whatever the fetch returned. isFeedBackExp, by
        // contrast, follows whether the fetched FEEDBACK group equals exp-1.
        assertTrue(provider().isCanShowPopFirstAndSecond())
        assertTrue(provider().isCanShowPopThirdAndFourth())
        assertTrue(provider().isShortPlayShowExp())
        assertEquals(
            ABConfig.abConfigs[IABConfigProvider.FEEDBACK] == "exp-1",
            provider().isFeedBackExp()
        )
    }

    @Test
    fun sandboxMapsKeysToTheirSandboxCounterparts() {
        // With dg at 1, keys that have a sandbox variant map to it, and PLAY_OPT, which has none,
        // maps to an empty string.
        DeveloperProvider.dg = 1
        assertEquals(IABConfigProvider.SHORT_PLAY_SHOW_SANDBOX,
            ABConfigProviderObj.getRealKey(IABConfigProvider.SHORT_PLAY_SHOW))
        assertEquals(IABConfigProvider.FEEDBACK_SANDBOX,
            ABConfigProviderObj.getRealKey(IABConfigProvider.FEEDBACK))
        assertEquals("", ABConfigProviderObj.getRealKey(IABConfigProvider.PLAY_OPT))
        // isFeedBackExp reads the sandbox key here, so setting only FEEDBACK_SANDBOX makes it
        // true.
        ABConfig.abConfigs[IABConfigProvider.FEEDBACK_SANDBOX] = "exp-1"
        assertTrue(provider().isFeedBackExp())
    }

    @Test
    fun failedSignInOrFetchLeavesNothingAndCanBeRetried() {
        TestBackend.failure = 400 to ""
        // A 400 from TestBackend makes login throw HttpResponseException and leaves neither a
        // login nor a name.
        assertTrue(runCatching { account().login() }.exceptionOrNull() is HttpResponseException)
        assertFalse(account().isLogin || account().name.isNotEmpty())
        ABConfig.fetchABConfig()
        TestBackend.failure = null
        account().register()
        // Tries three failure shapes, a 500, a 200 with an HTML body and a 200 with a JSON body
        // carrying code 7. Each must make exactly one request and leave abConfigs empty.
        for (failure in listOf(500 to "", 200 to "<html>", 200 to "{\"code\":7,\"msg\":\"no\"}")) {
            TestBackend.failure = failure
            // The request counter is reset before each shape so the wait can require exactly one
            // request for it.
            TestBackend.requests.set(0)
            ABConfig.fetchABConfig()
            waitUntil("the failed request") { TestBackend.requests.get() == 1 && !fetching() }
            assertTrue("$failure cached something", ABConfig.abConfigs.isEmpty())
        }
    }

    /**
     * Reads ABConfig's private fetching flag by reflection. The field name is resolved at run
     * time, so renaming the field breaks this helper without a compile error.
     */
    private fun fetching(): Boolean {
        val field = ABConfig::class.java.getDeclaredField("fetching")
        field.isAccessible = true
        return field.getBoolean(ABConfig)
    }
}
