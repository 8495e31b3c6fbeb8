package com.torbedor

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.torbedor.app.net.api.HOST_PROPERTY
import com.torbedor.backend.BackendServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * One loopback server for all tests, set as the app's host before anything reads it (some
 * objects keep the URL they first built): it hands requests to the backend stand-in, or answers
 * with the failure a test sets.
 */
object TestBackend {
    @Volatile
    var failure: Pair<Int, String>? = null
    val requests = AtomicInteger()
    private val backend = BackendServer(File(BackendServer.DATA_FILE))

    init {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            requests.incrementAndGet()
            val f = failure
            if (f == null) {
                backend.handle(ex)
            } else {
                val bytes = f.second.toByteArray()
                ex.sendResponseHeaders(f.first, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + server.address.port)
    }

    /** Serves the stand-in's answers again. */
    fun reset() {
        failure = null
        requests.set(0)
    }
}

/** Runs the main looper until cond holds (the app's IO work runs on real threads). */
fun waitUntil(what: String, cond: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(5)
    }
    fail("timed out waiting for $what")
}
