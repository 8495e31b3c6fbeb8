/*
 * Builds player media sources and Volcengine strategy sources from video items, and picks a
 * playback URL from several variants. URL choice combines an AB value with a hardware H.265 decode
 * flag. The AB value comes from a router provider, or from local storage when the provider gives
 * "0". The flag is a shared top-level var that is probed once through InfoWrapper. That cached
 * flag is then reused by URL selection and by every new VolcConfig.
 */
package com.torbedor.base.bean

import android.text.TextUtils
import com.bytedance.playerkit.player.source.MediaSource
import com.bytedance.playerkit.player.source.Track
import com.bytedance.playerkit.player.volcengine.Mapper
import com.bytedance.playerkit.player.volcengine.VolcConfig
import com.bytedance.playerkit.player.volcengine.VolcPlayerInit
import com.ss.ttvideoengine.InfoWrapper
import com.ss.ttvideoengine.strategy.source.StrategySource
import com.torbedor.base.VideoItem
import com.torbedor.eva.main.api.IABConfigProvider
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG
import com.torbedor.utils.db.SPHelperTemp
import java.io.IOException

/**
 * 是否支持h265硬解，-1 表示尚未检测.
 */
var h265HardwareEnable = -1

fun createVolcConfig(): VolcConfig {
    val config = VolcConfig()
    config.codecStrategyType = 0
    config.playerDecoderType = 0
    // Source encode type follows the cached H.265 flag: 2 when supported, 1 otherwise.
    if (getH265HardwareEnable()) {
        config.sourceEncodeType = 2
    } else {
        config.sourceEncodeType = 1
    }
    return config
}

fun VideoUrl?.getUrl(): String {
    // A null receiver yields an empty string instead of running URL selection.
    if (this == null) return ""
    return getUrl(video_url, video_1080_url, video_720_url, origin_video_url)
}

/**
 * A missing provider or null AB value counts as "0". The stored value is read only then, and it
 * also defaults to "0".
 */
fun getUrlAB(): String {
    var abValue = (Router.getInstance().getProvider("/main/main/ab/") as? IABConfigProvider)
            ?.getABValue(IABConfigProvider.PLAY_URL_OPT)
            ?: "0"
    // AB 值为 0 时改取本地存储的值
    if (abValue == "0") {
        abValue = SPHelperTemp.getInstance().getString(IABConfigProvider.PLAY_URL_OPT, "0")
    }
    return abValue
}

fun VideoItem?.strategySource(): StrategySource? {
    if (this == null) return null
    // toMediaSource throws IllegalArgumentException for non-URL items, and nothing here catches
    // it.
    return toMediaSource(false).toStrategySource()
}

fun List<VideoItem>?.strategySources(): List<StrategySource>? {
    this ?: return null
    if (this.isEmpty()) return null
    // One non-URL item throws here and aborts the whole list.
    val mediaSources = toMediaSources(false)
    if (mediaSources.isEmpty()) return null
    // Sources that map to null or throw IOException are dropped, so the result can be shorter than
    // the input or even an empty list.
    return mediaSources.mapNotNull {
        var source: StrategySource? = null
        try {
            source = it.toStrategySource()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        source
    }
}

fun VideoItem.toMediaSource(syncProgress: Boolean): MediaSource {
    // Only URL-type items are accepted; any other type throws.
    if (sourceType != VideoItem.SOURCE_TYPE_URL) throw IllegalArgumentException("unsupported source type! $sourceType")
    val mediaSource = MediaSource.createUrlSource(vid, url, urlCacheKey)
    mediaSource.coverUrl = firstFrameUrl
    mediaSource.duration = duration

    // Stores the item itself and a freshly built config under fixed keys.
    mediaSource.putExtra("extra_video_item", this)
    mediaSource.putExtra("extra_volc_config", createVolcConfig())
    if (syncProgress) mediaSource.syncProgressId = vid
    return mediaSource
}

fun List<VideoItem>?.toMediaSources(syncProgress: Boolean): List<MediaSource> {
    val list = ArrayList<MediaSource>()
    this?.forEach {
        list.add(it.toMediaSource(syncProgress))
    }
    return list
}

/**
 * 将数据源映射成火山数据源.
 */
fun MediaSource?.toStrategySource(): StrategySource? {
    // A null source, or one with an empty media id, maps to null.
    if (this == null || TextUtils.isEmpty(mediaId)) return null
    val track = getFirstTrack(Track.TRACK_TYPE_VIDEO)
    // 视频 track 的 url 为空时填入占位 url
    if (TextUtils.isEmpty(track?.url)) {
        // With no video track at all this call is null as well, so no placeholder is set.
        getFirstTrack(Track.TRACK_TYPE_VIDEO)?.setUrl("place_holder_url")
    }
    // A null result from the mapper passes straight through.
    return Mapper.mediaSource2StrategySource(
        this,
        VolcPlayerInit.getCacheKeyFactory(),
        VolcPlayerInit.getTrackSelector(),
        Track.TRACK_TYPE_VIDEO
    ) ?: return null
}

/**
 * 是否支持硬解h265
 */
fun getH265HardwareEnable(): Boolean {
    // The probe runs only while the value is still -1; after that the cached result is reused, and
    // any value above 0 means supported.
    if (h265HardwareEnable == -1) {
        h265HardwareEnable = (InfoWrapper.geth265HardwareEnable())
    }
    LOG.I("getUrl", "getH265HardwareEnable:$h265HardwareEnable")
    return h265HardwareEnable > 0
}

fun VideoInfo.getUrl(): String {
    // A URL type of 2 gives an empty string; any other type goes through AB selection.
    if (video_url_type != 2) {
        return getUrl(video_url, video_1080_url, video_720_url, origin_video_url)
    }
    return ""
}

fun getUrl(videoUrl: String, video1080: String, video720: String, originVideoUrl: String): String {
    // For example, with AB "1", H.265 supported and an empty 1080 URL, the result is videoUrl.
    // Without H.265 and with an empty origin URL, it drops through to the final return.
    if (getUrlAB() == "0") {
        LOG.I("getUrl", "getUrlAB:0, videoUrl")
        return videoUrl
    }
    if (getUrlAB() == "1") {
        if (getH265HardwareEnable() && !TextUtils.isEmpty(video1080)) {
            LOG.I("getUrl", "getUrlAB:1, video1080")
            return video1080
        }
        if (getH265HardwareEnable()) {
            LOG.I("getUrl", "getUrlAB:1, videoUrl")
            return videoUrl
        }
        if (!TextUtils.isEmpty(originVideoUrl)) {
            LOG.I("getUrl", "getUrlAB:1, originVideoUrl")
            return originVideoUrl
        }
    }
    // Uses the same order as option "1" but prefers the 720 URL.
    if (getUrlAB() == "2") {
        if (getH265HardwareEnable() && !TextUtils.isEmpty(video720)) {
            LOG.I("getUrl", "getUrlAB:2, video720")
            return video720
        }
        if (getH265HardwareEnable()) {
            LOG.I("getUrl", "getUrlAB:2, videoUrl")
            return videoUrl
        }
        if (!TextUtils.isEmpty(originVideoUrl)) {
            LOG.I("getUrl", "getUrlAB:2, originVideoUrl")
            return originVideoUrl
        }
    }
    // Reached for any other AB value, or for options "1" and "2" without H.265 and with no origin
    // URL.
    return videoUrl
}
