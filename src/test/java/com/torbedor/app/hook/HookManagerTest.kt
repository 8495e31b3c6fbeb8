/*
 * Checks that HookManager replaces the instance held by the platform's activity client singleton
 * with a dynamic proxy. While the ad-page switch is on, a finishActivity call through that proxy
 * clears the pending enter transition of a newest activity whose class is on ActivityHook's path
 * list. It leaves another activity's transition alone, and it turns the switch off in both cases.
 * unHook must put the original object back into the singleton.
 */
package com.torbedor.app.hook

import com.torbedor.base.ActivityBase
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * This empty subclass gives the test a class name to register as an ad-page path.
 */
class AdPageActivity : ActivityBase()

@RunWith(RobolectricTestRunner::class)
class HookManagerTest {

    @Suppress("DEPRECATION")
    @Test
    fun finishingAnAdPageThroughTheHookedClientDropsItsTransition() {
        // On a device the app has used the activity client by now; here the test asks for it first.
        val singleton = Class.forName("android.app.ActivityClient").getDeclaredField("INTERFACE_SINGLETON")
            .apply { isAccessible = true }.get(null)
        // The get call makes the singleton create its instance, so hookActivity has an object to
        // wrap.
        singleton.javaClass.getMethod("get").invoke(singleton)
        val hooks = HookManager.getInstance()
        hooks.hookActivity()
        val hooked = hooks.instanceField.get(hooks.singletonObj)
        assertTrue(Proxy.isProxyClass(hooked.javaClass))
        // The method is found on the proxy's interface by name, so the test can call the proxy the
        // way the framework would.
        val finishActivity = hooked.javaClass.interfaces[0].methods.first { it.name == "finishActivity" }

        ActivityHook.addHookPath(AdPageActivity::class.java.canonicalName)
        val page = Robolectric.buildActivity(AdPageActivity::class.java).setup().get()
        // Enter animation 5 and exit animation 6 mark the transition so its removal can be seen.
        page.overridePendingTransition(5, 6)
        ActivityHook.enableAdPageHook(true)
        // The framework's finish call, as it reaches the hooked controller.
        finishActivity.invoke(hooked, null, 0, null, 0)
        // An enter resource of 0 means the transition was dropped.
        assertEquals(0, shadowOf(page).pendingTransitionEnterAnimationResourceId)
        assertFalse(ActivityHook.sEnableAdPageHook)

        // Any other top page: no change, and the switch goes off too.
        val other = Robolectric.buildActivity(ActivityBase::class.java).setup().get()
        other.overridePendingTransition(5, 6)
        ActivityHook.enableAdPageHook(true)
        finishActivity.invoke(hooked, null, 0, null, 0)
        // The value 5 survives for an activity that is not on the path list.
        assertEquals(5, shadowOf(other).pendingTransitionEnterAnimationResourceId)
        assertFalse(ActivityHook.sEnableAdPageHook)

        hooks.unHook()
        // After unHook, the singleton holds the original target again.
        assertSame(hooks.targetObj, hooks.instanceField.get(hooks.singletonObj))
    }
}
