/*
 * Checks ActionManager's in-process broadcast registry using receivers that add their names to
 * heard. A plain broadcast reaches every receiver with a matching filter. An ordered one runs in
 * filter-priority order and stops at a receiver that aborts. Unregistering removes a single
 * receiver. tearDown calls unregisterAll because the registry outlives each test.
 */
package com.torbedor.base.action

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionManagerTest {
    private val heard = mutableListOf<String>()

    /**
     * abort is mutable so the same registered receiver can stop one ordered send and let the next
     * one through.
     */
    private inner class Receiver(val name: String, var abort: Boolean = false) : ActionObservable.ActionReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            heard.add(name)
            if (abort) abortBroadcastImp()
        }
    }

    /**
     * An ACTION_CLOSE filter with the given priority; the higher value runs first in an ordered
     * broadcast.
     */
    private fun filter(priority: Int) = IntentFilter(ActionManager.ACTION_CLOSE).apply { this.priority = priority }

    @After
    fun tearDown() = ActionManager.unregisterAll()

    @Test
    fun broadcastsReachMatchingReceiversAndOrderedOnesStopAtAnAbort() {
        val low = Receiver("low")
        val low2 = Receiver("low2")
        val high = Receiver("high", abort = true)
        val other = Receiver("other")
        ActionManager.registerBroadcastReceiver(low, filter(1))
        ActionManager.registerBroadcastReceiver(low2, filter(1))
        ActionManager.registerBroadcastReceiver(high, filter(9))
        ActionManager.registerBroadcastReceiver(other, IntentFilter(ActionManager.ACTION_INIT_AD))

        ActionManager.sendBroadcast(Intent(ActionManager.ACTION_CLOSE))
        assertEquals(setOf("low", "low2", "high"), heard.toSet())
        heard.clear()
        // sendOrderedBroadcast returns true when a receiver aborted. high, at priority 9, runs
        // first and keeps both priority-1 receivers from hearing it.
        assertTrue(ActionManager.sendOrderedBroadcast(Intent(ActionManager.ACTION_CLOSE)))
        assertEquals(listOf("high"), heard)

        heard.clear()
        high.abort = false
        assertFalse(ActionManager.sendOrderedBroadcast(Intent(ActionManager.ACTION_CLOSE)))
        // The two priority-1 receivers have no order the test relies on, so only the first entry
        // is checked by position.
        assertEquals(listOf("high", "low", "low2"), listOf(heard[0]) + heard.drop(1).sorted())

        heard.clear()
        ActionManager.unregisterBroadcastReceiver(high)
        assertFalse(ActionManager.sendOrderedBroadcast(Intent(ActionManager.ACTION_CLOSE)))
        assertEquals(listOf("low", "low2"), heard.sorted())
        // Registering a receiver that is already registered throws IllegalStateException, even
        // with a new filter.
        assertTrue(runCatching { ActionManager.registerBroadcastReceiver(low, filter(2)) }
            .exceptionOrNull() is IllegalStateException)
    }
}
