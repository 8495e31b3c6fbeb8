/*
 * Fetches a recommended video list from the PHP host, fills in a playback URL for the first item
 * when it lacks one, and passes that item to DsStrategyManager for preloading. request guards with
 * hasLoad so the work starts at most once per instance. It runs the suspend fetch through launch,
 * and the success callback stores the list in reloadItems. getVideoItems rethrows failures, while
 * getVideoUrl turns them into null. getViewModel scopes the instance to an ActivityBase, so code
 * sharing that activity reads the same reloadItems.
 */
package com.torbedor.base.reload

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.bytedance.playerkit.player.volcengine.daishu.preload.DsStrategyManager
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.bindResponse
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.ActivityBase
import com.torbedor.base.VideoItem
import com.torbedor.base.bean.Medias
import com.torbedor.base.bean.VideoUrl
import com.torbedor.base.bean.getUrl
import com.torbedor.base.bean.toMediaSource
import com.torbedor.base.bean.toStrategySource
import com.torbedor.base.bean.toVideoItems

class ReloadViewModel : BaseViewModel() {

    /**
     * Built once when the instance is created, unlike getVideoItems, which builds its URL on every
     * call.
     */
    val videoUrl = http().getHostPath(IHttp.Host.PHP) + "/video/client/media/video_url"

    var reloadItems: List<VideoItem>? = null
    /**
     * Set before the request is launched, so later request calls return early even while the first
     * load is running or after it failed.
     */
    var hasLoad = false

    companion object {
        /**
         * Returns null for a null activity or one that is not an ActivityBase; otherwise the
         * provider returns the instance already held for that activity, or creates one with
         * NewInstanceFactory.
         */
        fun getViewModel(activity: Activity?): ReloadViewModel? = if (activity is ActivityBase) {
            ViewModelProvider(
                activity,
                ViewModelProvider.NewInstanceFactory()
            )[ReloadViewModel::class.java]
        } else null
    }

    val queryParams: Map<String, String>
        get() {
            // A fresh map is built on every read of queryParams; the values are fixed and ask for
            // ten items.
            val params = HashMap<String, String>()
            params["size"] = "10"
            params["mode"] = "dsdd_home"
            params["behavior"] = "1"
            return params
        }

    /**
     * On success, the parsed Medias goes through toVideoItems; on failure, the exception is
     * rethrown, so callers must handle it.
     */
    suspend fun getVideoItems(params: Map<String, String>?): List<VideoItem>? {
        val url = http().getHostPath(IHttp.Host.PHP) + "/video/client/recommend/list"
        val result = runCatching {
            val response = httpFetcher().fetch(url) {
                this.params = params
                this.method = Method.GET
            }
            // HTTP error statuses are turned into exceptions bound to the response
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == " + response.code)
                    .bindResponse(response)
            }
            // A null body string is reported as a parse error bound to the response rather than
            // parsed.
            val body = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            // getOrThrow raises on a failed GenericResult, and runCatching captures it like the
            // HTTP errors above.
            GenericResult<Medias>(body, Medias::class.java).getOrThrow()
        }
        if (result.isSuccess) {
            return result.getOrNull().toVideoItems()
        }
        // Non-Exception throwables are wrapped so callers only see exceptions
        if (result.exceptionOrNull() !is Exception) {
            throw HttpResponseException(-1, "", result.exceptionOrNull())
        }
        throw result.exceptionOrNull() as Exception
    }

    /**
     * The outer catch turns every Exception thrown inside, including the ones rethrown below, into
     * null, so callers get either a VideoUrl or null.
     */
    suspend fun getVideoUrl(videoCode: String?): VideoUrl? = try {
        val videoCodes = HashMap<String, String?>()
        videoCodes["video_code"] = videoCode
        val result = runCatching {
            val response = httpFetcher().fetch(videoUrl) {
                this.params = videoCodes
                this.method = Method.GET
            }
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == " + response.code)
                    .bindResponse(response)
            }
            val body = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            GenericResult<VideoUrl>(body, VideoUrl::class.java).getOrThrow()
        }
        if (result.isSuccess) {
            result.getOrNull()
        } else {
            if (result.exceptionOrNull() !is Exception) {
                throw HttpResponseException(-1, "", result.exceptionOrNull())
            }
            throw result.exceptionOrNull() as Exception
        }
    } catch (e: Exception) {
        null
    }

    // Loads the list once and preloads the first item
    fun request() {
        if (hasLoad) return
        hasLoad = true
        launch({
            val videoItems = getVideoItems(queryParams)
            val videoItem = videoItems?.getOrNull(0)
            // Only the first item is resolved, and only when its url is null or empty; for
            // example, an item with a vid and url "" gets getUrl's value, or null if the lookup
            // fails.
            if (videoItem != null && TextUtils.isEmpty(videoItem.url)) {
                videoItem.url = getVideoUrl(videoItem.vid)?.getUrl()
            }
            videoItems
        }, { videoItems: List<VideoItem>? ->
            reloadItems = videoItems

            // Each step is null-safe, so an empty list or a null conversion result skips the
            // preload.
            val videoItem = reloadItems?.getOrNull(0)
            videoItem?.toMediaSource(false)
                ?.toStrategySource()
                ?.also {
                    DsStrategyManager.instance()
                        .preLoad(
                            it,
                            "推荐feed页",
                            650,
                        )
                }
        }, {
        })
    }

}
