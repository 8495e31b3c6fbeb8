/*
 * Runs the app's first launch in one test. A BeforeClass in the companion starts the backend and
 * publishes its address through the HOST_PROPERTY system property before any app code runs;
 * AfterClass stops it. The test builds MainActivity, then advances real IO threads and the main
 * looper together. It accepts the latest dialog, then prints the visible texts, the account,
 * whether the player provider was opened and the tracked events. Last, it draws the screen to a
 * PNG and takes the activity down.
 */
package com.torbedor.app.shortvideo

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torbedor.app.account.api.account
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.app.net.api.HOST_PROPERTY
import com.torbedor.app.shortvideo.main.MainActivity
import com.torbedor.backend.BackendServer
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.plugin.feed.FeedProviderImpl
import com.torbedor.router.api.Router
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's first launch with Robolectric as its host: the backend stand-in serves on 127.0.0.1,
 * torbedor.host points the app at it, EvaApplication and MainActivity start, the user agrees to
 * the privacy terms, and the main page shows. Prints what the screen shows and writes
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartExample {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // start(0) lets the backend pick a free port and returns the value set as the host
            // property.
            backend = BackendServer(File(BackendServer.DATA_FILE))
            System.setProperty(HOST_PROPERTY, backend.start(0))
            println("backend stand-in at " + System.getProperty(HOST_PROPERTY))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private fun idle(ms: Long) {
        // Runs in 50 ms slices, so any ms below 50 does nothing and 3000 gives 60 steps. Each step
        // sleeps for real and then advances the looper clock by the same amount, so results from
        // IO threads are handled as they arrive.
        repeat((ms / 50).toInt()) {
            Thread.sleep(50) // the app's requests run on IO threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // Hidden and gone subtrees are skipped whole. Blank TextViews are left out, and newlines
        // become spaces so each entry prints on one line.
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    @Test
    fun firstLaunch() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        idle(200)
        // The cast fails when no dialog appeared within the 200 ms idle, or when the latest dialog
        // is not an AlertDialog.
        val privacy = ShadowDialog.getLatestDialog() as AlertDialog
        println("dialog: " + texts(privacy.window!!.decorView))
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The connectivity broadcast is sent after the agreement, so receivers registered by then
        // get it before the longer idle.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle(3000)

        val screen = activity.window.decorView
        println("screen: " + texts(screen))
        println("account: " + account().name + " " + account().getStatus()) // registered, not signed in
        val player = Router.getInstance().getProvider(IPlayerProvider.PATH) as FeedProviderImpl
        println("player plugin asked: " + player.opened)
        SensorEventTracker.events.forEach { println("event: ${it.first} ${it.second}") }

        try {
            // coerceAtLeast(1) keeps createBitmap from getting a zero size from an unlaid-out
            // view. Any failure in drawing or writing, such as a missing target directory, is only
            // printed.
            val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val file = File("target/app-start.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.path} (${bitmap.width}x${bitmap.height})")
        } catch (e: Throwable) {
            println("no screenshot here: $e")
        }
        // Takes the activity through pause, stop and destroy, so its teardown runs before
        // AfterClass stops the backend.
        controller.pause().stop().destroy()
    }
}
