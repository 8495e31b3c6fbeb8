/*
 * Tests the bean mappings from the feed's response types to VideoItem and from VideoItem to player
 * sources. It also tests how VideoInfo picks a play URL from the PLAY_URL_OPT experiment and
 * h265HardwareEnable. The fixture video holds a different marker in each URL field, so every
 * assertion shows which field was chosen. tearDown clears ABConfig and sets h265HardwareEnable
 * back to -1 because both persist across tests.
 */
package com.torbedor.base.bean

import com.bytedance.playerkit.player.volcengine.UrlStrategySource
import com.bytedance.playerkit.player.volcengine.VolcConfig
import com.torbedor.app.shortvideo.provider.ab.ABConfig
import com.torbedor.base.VideoItem
import com.torbedor.eva.main.api.IABConfigProvider.Companion.PLAY_URL_OPT
import com.torbedor.utils.db.SPHelperTemp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoMappingTest {
    private val video = VideoInfo(
        video_code = "V1", video_title = "t", video_url = "h264", video_1080_url = "1080",
        video_720_url = "720", origin_video_url = "origin", video_url_type = 1, duration = 95000,
        author_code = "A1", collection_info = CollectionInfo(collection_code = "C1", video_order = 3)
    )

    @After
    fun tearDown() {
        ABConfig.clearData()
        h265HardwareEnable = -1
    }

    @Test
    fun mediasBecomeVideoItems() {
        val author = AuthorInfo(cp_id = 7, author_name = "n", socialize_info = SocializeInfo(follow_status = 2))
        val medias = Medias(
            user_name = "i1",
            media_list = arrayListOf(
                Media(video, author),
                Media(video.copy(video_code = "V2", video_url_type = 2, collection_info = null,
                    socialize_info = SocializeInfo(like_status = 2, like_count = 5)), AuthorInfo()),
                Media(video.copy(video_code = "V3"), null)
            )
        )
        val items = medias.toVideoItems()!!
        // V3's Media has a null author and is dropped, so two items come back from three media.
        assertEquals(listOf("V1", "V2"), items.map { it.vid })
        val first = items[0]
        assertEquals("h264", first.url)
        assertEquals(95000L, first.duration)
        assertEquals("i1", first.user_name)
        // Without socialize_info on the video, likeStatus defaults to 1. The second item gets 2
        // from its own like_status, and its empty AuthorInfo gives followStatus 1.
        assertEquals(1, first.likeStatus)
        assertEquals(2, first.followStatus)
        assertEquals(7, first.cpId)
        assertEquals("n", first.videoAuthor.authorName)
        // collection_info makes the item an episode. Its video_order becomes videoSort, and the
        // video's author_code is copied into the collection info.
        assertTrue(first.isEpisodes)
        assertEquals(3, first.videoSort)
        assertEquals("C1", first.videoCollectionInfo.collectionCode)
        assertEquals("A1", first.videoCollectionInfo.authorCode)
        val second = items[1]
        // With video_url_type 2 the item ends up with no URL at all.
        assertNull(second.url)
        assertEquals(2, second.likeStatus)
        assertEquals(5, second.likeNum)
        assertEquals(1, second.followStatus)
        assertFalse(second.isEpisodes)
        // An empty Medias maps to null, not to an empty list.
        assertNull(Medias().toVideoItems())
    }

    @Test
    fun urlFollowsTheExperimentAndH265Support() {
        // Stores the experiment group in SPHelperTemp and sets the H.265 flag before asking the
        // info for its URL.
        fun url(ab: String, h265: Int, info: VideoInfo = video): String {
            SPHelperTemp.getInstance().setString(PLAY_URL_OPT, ab)
            h265HardwareEnable = h265
            return info.getUrl()
        }
        // Group 0 always keeps the h264 URL. Group 1 gives 1080 with H.265 support and origin
        // without it, falling back to h264 when origin is empty.
        assertEquals("h264", url("0", 1))
        assertEquals("1080", url("1", 1))
        assertEquals("origin", url("1", 0))
        assertEquals("h264", url("1", 0, video.copy(origin_video_url = "")))
        // Group 2 gives 720, falling back to h264 when 720 is empty. video_url_type 2 yields an
        // empty string.
        assertEquals("720", url("2", 1))
        assertEquals("h264", url("2", 1, video.copy(video_720_url = "")))
        assertEquals("", url("2", 1, video.copy(video_url_type = 2)))
        // The fetched experiment value comes before the stored one.
        ABConfig.abConfigs[PLAY_URL_OPT] = "2"
        assertEquals("720", url("1", 1))
        // A VideoUrl built directly follows the same fetched group 2 and returns its third
        // argument, the 720 field.
        assertEquals("720", VideoUrl("h264", "origin", "720", "1080").getUrl())
    }

    @Test
    fun itemsBecomeMediaAndStrategySources() {
        h265HardwareEnable = 1
        val item = VideoItem()
        item.setVid("V1")
        item.setUrl("https://media.example/V1.mp4?sign=1")
        // toMediaSource(true) uses the vid as the progress id. With h265HardwareEnable at 1, the
        // VolcConfig extra carries encode type 2.
        val source = item.toMediaSource(true)
        assertEquals("V1", source.syncProgressId)
        assertEquals(2, (source.getExtra("extra_volc_config") as VolcConfig).sourceEncodeType)
        val strategy = item.strategySource() as UrlStrategySource
        assertEquals("https://media.example/V1.mp4?sign=1", strategy.url)

        val noUrl = VideoItem()
        noUrl.setVid("V2")
        // An item without a URL still yields a strategy source, with place_holder_url as its URL.
        assertEquals("place_holder_url", (noUrl.strategySource() as UrlStrategySource).url)
        assertEquals(2, listOf(item, noUrl).strategySources()!!.size)
        // An empty list gives null rather than an empty list.
        assertNull(emptyList<VideoItem>().strategySources())
        noUrl.sourceType = 2
        // Setting sourceType to 2 on one item makes strategySources throw IllegalArgumentException
        // for the whole list.
        assertTrue(runCatching { listOf(item, noUrl).strategySources() }.exceptionOrNull() is IllegalArgumentException)
    }
}
