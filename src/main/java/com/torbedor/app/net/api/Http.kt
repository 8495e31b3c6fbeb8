/*
 * Builds request URLs and sends requests over one shared OkHttpClient. Http picks the base host
 * and adds the account and app parameters to a URL. HttpFetcher uses those URLs to run a blocking
 * GET or form POST on the IO dispatcher. HttpBuilder enqueues a plain GET of a ready URL and posts
 * the outcome to the UI thread.
 */
package com.torbedor.app.net.api

import com.torbedor.app.account.api.account
import com.torbedor.base.constant.BASE_HOST_RELEASE
import com.torbedor.eva.developer.api.IDeveloperProvider
import com.torbedor.utils.ContextUtils
import com.torbedor.utils.HandlerUtil
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * A system property naming a base URL (such as http://127.0.0.1:8080) that replaces the
 * DG-chosen host, so that runs and tests talk to a server on this machine.
 */
const val HOST_PROPERTY = "torbedor.host"

/**
 * The channel (p2) when no developer build names one.
 */
const val DEFAULT_CHANNEL = "100000"

/**
 * HttpFetcher and HttpBuilder share this one client, so they share its connection pool and
 * dispatcher.
 */
private val client = OkHttpClient()

private object Http : IHttp {
    override fun getHostPath(host: IHttp.Host): String {
        val local = System.getProperty(HOST_PROPERTY)
        if (!local.isNullOrEmpty()) return local.trimEnd('/')
        return BASE_HOST_RELEASE
    }

    // Null for an unknown key, a missing value, or a zysid extra that is not a String;
    // appendUrlParams then leaves that key out.
    override fun getUrlParam(key: String): String? = when (key) {
        "zysid" -> account().getExtra("zysid") as? String
        "usr" -> account().name
        "p2" -> IDeveloperProvider.developerProvider().getChannel() ?: DEFAULT_CHANNEL
        "p3" -> IDeveloperProvider.developerProvider().getInnerVersionCode(versionCode())
        "p29" -> ContextUtils.getContext().packageName
        else -> null
    }

    @Suppress("DEPRECATION")
    private fun versionCode(): String {
        val context = ContextUtils.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
    }

    override fun appendUrlParams(url: String, params: Map<String, String>?): String {
        // A url that cannot be parsed comes back unchanged, with no parameters added.
        val builder = HttpUrl.parse(url)?.newBuilder() ?: return url
        // setQueryParameter replaces a value already in url. The caller's params are set
        // afterwards, so they win: params {"p2": "7"} replace the channel.
        for (key in arrayOf("zysid", "usr", "p2", "p3", "p29")) {
            getUrlParam(key)?.let { builder.setQueryParameter(key, it) }
        }
        // Entries with a null value are skipped.
        params?.forEach { (k, v) -> if (v != null) builder.setQueryParameter(k, v) }
        return builder.build().toString()
    }
}

fun http(): IHttp = Http

fun httpBuilder(): HttpBuilder = HttpBuilder()

fun httpFetcher(): HttpFetcher = HttpFetcher

/**
 * Requests with the common parameters added; the work runs on the IO dispatcher.
 */
object HttpFetcher {
    suspend fun fetch(block: RequestOption.() -> Unit): HttpResponse =
        withContext(Dispatchers.IO) { execute(RequestOption().apply(block)) }

    suspend fun fetch(url: String, block: RequestOption.() -> Unit): HttpResponse =
        fetch {
            setUrl(url)
            block()
        }

    /**
     * Blocking: the caller is off the main thread.
     */
    internal fun execute(option: RequestOption): HttpResponse {
        val builder = Request.Builder().url(http().appendUrlParams(option.url, option.params))
        // Any other method keeps the builder's default GET. A POST always sends a form body, which
        // is empty when postBody is null.
        if (option.method == Method.POST) {
            val form = FormBody.Builder()
            option.postBody?.forEach { (k, v) -> if (v != null) form.add(k, v) }
            builder.post(form.build())
        }
        // use closes the response even when reading the body throws, and the body is read before
        // that close.
        client.newCall(builder.build()).execute().use {
            return HttpResponse(it.code(), HttpBody(it.body()?.string()))
        }
    }
}

/**
 * An asynchronous GET of a ready URL; the listener hears the answer on the main thread.
 */
class HttpBuilder {
    private var url = ""

    fun setUrl(url: String): HttpBuilder {
        this.url = url
        return this
    }

    fun request(listener: IHttpListener?) {
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            // e.message may be null, and the listener gets it as it is.
            override fun onFailure(call: Call, e: IOException) {
                HandlerUtil.runOnUiThread { listener?.onHttpEvent(IHttpListener.EVENT_ERROR, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                // The code and body are read here on OkHttp's thread and the response is closed,
                // because the posted block runs later.
                val text = response.body()?.string()
                response.close()
                HandlerUtil.runOnUiThread {
                    // Only codes of 400 and up count as errors, so a 304 reaches the listener as
                    // EVENT_SUCCESS with its body text.
                    if (code >= 400) {
                        listener?.onHttpEvent(IHttpListener.EVENT_ERROR, "http code == $code")
                    } else {
                        listener?.onHttpEvent(IHttpListener.EVENT_SUCCESS, text)
                    }
                }
            }
        })
    }
}
