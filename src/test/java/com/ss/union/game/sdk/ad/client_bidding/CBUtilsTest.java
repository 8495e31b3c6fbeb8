/*
 * Checks the client-bidding thread and log helpers. runOnThreadPool returns a future from a pool
 * thread. Both main-thread paths end on the test's own thread, which under Robolectric is the main
 * looper's. CBLogUtils writes under the ClientBidingAD tag only while LogUtils.isDebug is set.
 * tearDown clears that flag because it is static.
 */
package com.ss.union.game.sdk.ad.client_bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.union.game.sdk.ad.client_bidding.util.CBLogUtils;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CBUtilsTest {

    @After
    public void tearDown() {
        LogUtils.isDebug = false;
    }

    @Test
    public void runsWorkOnThePoolAndHandsResultsToTheMainThread() throws Exception {
        Thread main = Thread.currentThread();
        // The future's value is the thread that ran the task, and it must differ from the test
        // thread.
        assertNotEquals(main, CBThreadUtils.runOnThreadPool(Thread::currentThread).get(5, TimeUnit.SECONDS));

        List<Thread> ranOn = new ArrayList<>();
        // This task goes through the pool before reaching the looper. The loop below therefore
        // polls for up to 250 × 20 ms, running the looper each time.
        CBThreadUtils.runOnUIThreadByThreadPool(() -> ranOn.add(Thread.currentThread()));
        CBThreadUtils.runOnUIThread(() -> ranOn.add(Thread.currentThread()));
        for (int i = 0; i < 250 && ranOn.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both tasks ran, and both ran on the main thread, whichever order they arrived in.
        assertEquals(2, ranOn.size());
        assertEquals(main, ranOn.get(0));
        assertEquals(main, ranOn.get(1));
    }

    @Test
    public void logsOnlyInDebug() {
        ShadowLog.clear();
        CBLogUtils.log("Cls", "rit", "quiet");
        // With debug off, the call writes nothing.
        assertTrue(ShadowLog.getLogsForTag("ClientBidingAD").isEmpty());

        LogUtils.isDebug = true;
        CBLogUtils.log("Cls", "rit", "loud");
        CBLogUtils.logWithThrowable("Cls", "rit", "failed", new IllegalStateException("boom"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ClientBidingAD");
        assertEquals(2, logs.size());
        // The message is the class, the rit and the text joined by spaces. With a throwable, a
        // newline and the stack trace follow.
        assertEquals("Cls rit loud", logs.get(0).msg);
        assertTrue(logs.get(1).msg.startsWith("Cls rit failed\njava.lang.IllegalStateException: boom"));
    }
}
