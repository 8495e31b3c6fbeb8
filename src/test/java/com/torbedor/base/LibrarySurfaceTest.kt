/*
 * Exercises small base-library helpers one at a time against Robolectric's application:
 * ThemeProvider names and WebContact URLs, APMLogger and the LikeOrCollectObserver subject,
 * NetworkChangeReceiver's status mapping and broadcast, and the PluginRely utilities, including
 * requests to TestBackend. Tests that set DeveloperProvider.dg to 1 rely on tearDown putting it
 * back to 3. The first URL check in themesByNameAndWebUrlsByDg expects the release host under that
 * value.
 */
package com.torbedor.base

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.torbedor.app.account.api.account
import com.torbedor.app.base.net.NetworkChangeReceiver
import com.torbedor.app.net.api.IHttpListener
import com.torbedor.TestBackend
import com.torbedor.base.observer.LikeOrCollectObservableBean
import com.torbedor.base.observer.LikeOrCollectObserver
import com.torbedor.base.theme.ThemeProvider
import com.torbedor.base.web.WebContact
import com.torbedor.eva.developer.DeveloperProvider
import com.torbedor.utils.LOG
import com.torbedor.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LibrarySurfaceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        DeveloperProvider.dg = 3
    }

    @Test
    fun themesByNameAndWebUrlsByDg() {
        val themes = ThemeProvider.getInstance()
        assertEquals(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar,
            themes.getThemeIdByName(ThemeProvider.Theme_AppCompat_Light_NoActionBar))
        // An unknown theme name falls back to Theme_AppCompat rather than failing.
        assertEquals(androidx.appcompat.R.style.Theme_AppCompat, themes.getThemeIdByName("unknown"))
        val themed = themes.getThemeContextByName(context, ThemeProvider.Theme_AppCompat_NoActionBar)
        // Reading windowNoTitle from the themed context shows the NoActionBar style is actually
        // applied to the context, not only looked up by name.
        val windowNoTitle = themed.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.windowNoTitle))
        assertTrue(windowNoTitle.getBoolean(0, false))
        windowNoTitle.recycle()

        assertEquals("https://fe.release.example/fe-app/yikan/red-envelope-draw.html", WebContact.getRedDraw())
        // The same WebContact getters switch from the release host to the sandbox host once dg is
        // 1.
        DeveloperProvider.dg = 1
        assertEquals("https://fe.sandbox.example/fe-app/yikan/wechat-draw.html", WebContact.getWxDraw())
        assertEquals("https://fe.sandbox.example/fe-app/yikan/popup-draw.html", WebContact.getPlayDraw())
    }

    @Test
    fun apmLogByLevelAndLikeOrCollectSubject() {
        APMLogger.log("apm", "one", LOG.LEVEL.INFO)
        APMLogger.log("apm", "two", null)
        APMLogger.log("", "dropped", LOG.LEVEL.ERROR)
        // INFO stays INFO and a null level is logged as WARN. The empty-tag call adds nothing
        // under VLog/apm, so exactly these two lines appear there.
        assertEquals(listOf("${android.util.Log.INFO} one", "${android.util.Log.WARN} two"),
            ShadowLog.getLogsForTag("VLog/apm").map { "${it.type} ${it.msg}" })

        val observer = LikeOrCollectObserver.getInstance()
        val seen = mutableListOf<LikeOrCollectObservableBean>()
        val early = LikeOrCollectObservableBean(1, 1, null)
        // This bean is sent before anyone subscribes and is not replayed to the later subscriber,
        // so seen holds only the bean sent after subscribing.
        observer.subject.onNext(early)
        val subscription = observer.subject.subscribe { seen.add(it) }
        val bean = LikeOrCollectObservableBean(2, 1, VideoItem())
        observer.subject.onNext(bean)
        subscription.dispose()
        assertEquals(listOf(bean), seen)
    }

    @Test
    fun networkStatusFollowsTheActiveNetwork() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Sets the shadow ConnectivityManager's active network, connected only for the CONNECTED
        // state. mTypeName is set by reflection to WIFI or MOBILE to match the type, and a null
        // state clears the active network.
        fun active(type: Int, state: NetworkInfo.DetailedState?) = shadowOf(cm).setActiveNetworkInfo(
            state?.let {
                ShadowNetworkInfo.newInstance(it, type, 0, true, it == NetworkInfo.DetailedState.CONNECTED).apply {
                    ReflectionHelpers.setField(this, "mTypeName", if (type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
                }
            })
        active(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED)
        assertEquals(NetworkChangeReceiver.NetworkStatus.CONNECTED_WIFI, NetworkChangeReceiver.getNetworkStatus(context))
        active(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED)
        assertEquals(NetworkChangeReceiver.NetworkStatus.CONNECTED_4G, NetworkChangeReceiver.getNetworkStatus(context))
        // A null state leaves no active network, which maps to NOT_CONNECTED even though the type
        // passed is mobile.
        active(ConnectivityManager.TYPE_MOBILE, null)
        assertEquals(NetworkChangeReceiver.NetworkStatus.NOT_CONNECTED, NetworkChangeReceiver.getNetworkStatus(context))

        val heard = mutableListOf<NetworkChangeReceiver.NetworkStatus>()
        val receiver = NetworkChangeReceiver({ heard.add(it) }, context)
        receiver.registerNetworkChangeBroadcast()
        context.sendBroadcast(android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        shadowOf(Looper.getMainLooper()).idle()
        // The callback hears the status current at broadcast time, which is no network after the
        // last active() call, and only once the main looper has delivered the broadcast.
        assertEquals(listOf(NetworkChangeReceiver.NetworkStatus.NOT_CONNECTED), heard)
        receiver.unRegisterNetworkChangeBroadcast()
    }

    @Test
    fun pluginRelyHelpers() {
        TestBackend.reset()
        // Registers an account on a fresh backend so that appendURLParam has a name to add as the
        // usr query parameter.
        account().register()
        assertEquals(account().name,
            android.net.Uri.parse(PluginRely.appendURLParam("https://h.example/p?a=1")).getQueryParameter("usr"))
        assertEquals(0L, PluginRely.getUserActiveTime())
        val params = HashMap<String, String>()
        PluginRely.addSignParam(params)
        // addSignParam adds exactly two entries, timestamp and sign, to an empty map.
        assertEquals(setOf("timestamp", "sign"), params.keys)
        assertEquals(context.resources.displayMetrics.widthPixels, PluginRely.getDisplayWidth())
        assertFalse(PluginRely.inQuickClick())
        // inQuickClick reports false on the first call and true on a call made right after it.
        assertTrue(PluginRely.inQuickClick())
        val blurred = PluginRely.getBlurBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 2, 4)
        // A 40x20 bitmap with arguments 2 and 4 comes back 10 pixels wide, which matches the width
        // being divided by 4.
        assertEquals(10, blurred.width)

        var answer: Pair<Int, Any?>? = null
        val listener = object : IHttpListener {
            override fun onHttpEvent(event: Int, data: Any?) { answer = event to data }
        }
        // The host comes from the torbedor.host system property, and the listener may be called
        // off the main thread, so waitUntil polls answer.
        PluginRely.getUrlString(PluginRely.appendURLParam(System.getProperty("torbedor.host") + "/video/client/app/config"), listener)
        waitUntil("the answer") { answer != null }
        assertEquals(IHttpListener.EVENT_SUCCESS, answer!!.first)
        assertTrue((answer!!.second as String).contains("match_market_check_rule"))
        answer = null
        // The same config endpoint refuses the request with EVENT_ERROR when the URL lacks
        // appendURLParam's parameters.
        PluginRely.getUrlString(System.getProperty("torbedor.host") + "/video/client/app/config", listener)
        waitUntil("the refusal") { answer != null }
        assertEquals(IHttpListener.EVENT_ERROR, answer!!.first)
    }
}
