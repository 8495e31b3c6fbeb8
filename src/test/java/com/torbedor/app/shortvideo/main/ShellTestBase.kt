package com.torbedor.app.shortvideo.main

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.TestBackend
import com.torbedor.app.account.api.account
import com.torbedor.app.shortvideo.EvaApplication
import com.torbedor.app.shortvideo.provider.ab.ABConfig
import com.torbedor.eva.developer.DeveloperProvider
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.eva.main.impl.page.MainFragment
import com.torbedor.incentive.redpackage.newusertask.NewUserTaskManager
import com.torbedor.router.api.Router
import com.torbedor.utils.AppLifecycleManager
import com.torbedor.utils.db.SPHelperTemp
import com.torbedor.utils.livedatabus.LiveDataBus
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.json.JSONObject

/**
 * MainActivity launched as the app launches it, against the backend stand-in, with the
 * process-wide state that one launch leaves behind (bus values, tracked events, the cold-launch
 * mark, the account's create_time, the started count that other classes' unstopped activities
 * leave) reset before each test.
 */
abstract class ShellTestBase {

    protected var controller: ActivityController<MainActivity>? = null

    @Before
    fun resetProcessState() {
        TestBackend.reset()
        DeveloperProvider.channel = null
        // This device has already opened the channel's delivery, so launches don't open it again.
        SPHelperTemp.getInstance().setString("EXTRA_PLAY_VIDEO_ID", "V5400004101")
        SPHelperTemp.getInstance().setString("EXTRA_TOUFANGCLICKTIME", "1765843200000")
        account().setExtra("create_time", 0L)
        EvaApplication.isColdLaunch = true
        AppLifecycleManager::class.java.getDeclaredField("mStartedCount").apply { isAccessible = true }
            .setInt(AppLifecycleManager.getInstance(), 0)
        NewUserTaskManager.updateDialogHasShowed = false
        SensorEventTracker.events.clear()
        val bus = LiveDataBus::class.java.getDeclaredField("mBus").apply { isAccessible = true }
        (bus.get(LiveDataBus.get()) as MutableMap<*, *>).clear()
    }

    /**
     * Also forgets what the test's activities leave in process-wide objects once their requests
     * have landed: the account status listeners of activities the test didn't destroy, the AB
     * groups and the create_time they fetched.
     */
    @After
    fun closeActivity() {
        controller?.pause()?.stop()?.destroy()
        Thread.sleep(200)
        idle()
        account().setExtra("create_time", 0L)
        val listeners = account().javaClass.getDeclaredField("listeners").apply { isAccessible = true }
        (listeners.get(account()) as MutableList<*>).clear()
        ABConfig.clearData()
    }

    fun launch(intent: Intent? = null): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller!!.get()
    }

    /**
     * An agreed user's launch that names a tab, so no cold splash stands before the main page.
     */
    fun launchMain(): MainActivity {
        UserConfig.isPrivacyAgreed = true
        return launch(Intent(Intent.ACTION_MAIN).putExtra("navPosition", 0))
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun clickDialog(which: Int) {
        dialog().getButton(which).performClick()
        idle()
    }

    fun mainFragment(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(android.R.id.content) as? MainFragment

    fun events(name: String): List<JSONObject> =
        SensorEventTracker.events.filter { it.first == name }.map { it.second }

    @Suppress("UNCHECKED_CAST")
    fun <T> provider(path: String) = Router.getInstance().getProvider(path) as T
}
