// Stand-in for the feed/player plugin (IPlayerProvider at its Router path): the page opens and
// config notices that the app asks of it are recorded and shown as a toast (a delivered drama's
// click time is kept, as the player does); members that no code
// calls throw UnsupportedOperationException.
package com.torbedor.plugin.feed

import android.os.Bundle
import com.torbedor.base.bean.ReadTimeBean
import com.torbedor.base.bean.VideoWindowType
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.utils.LOG
import com.torbedor.utils.ToastUtil
import com.torbedor.utils.db.SPHelperTemp
import java.util.concurrent.CopyOnWriteArrayList

class FeedProviderImpl : IPlayerProvider {

    /**
     * What was asked, in order, e.g. "goEpisodesPlay collection=C1 sort=3 playId=V1".
     */
    val opened = CopyOnWriteArrayList<String>()

    private fun record(what: String) {
        opened.add(what)
        LOG.I("FeedProviderImpl", what)
        ToastUtil.showShort("would open: $what")
    }

    override fun onConfigRequestSuccess() {
        opened.add("onConfigRequestSuccess")
    }

    override fun visitorAction() = record("visitorAction")

    /**
     * Also keeps a delivered drama's click time, as the player does once it starts it, so that
     * the same delivery is not opened twice.
     */
    override fun goEpisodesPlay(videoSort: Int?, collectionCode: String, bundle: Bundle?) {
        record("goEpisodesPlay collection=$collectionCode sort=$videoSort playId=${bundle?.getString("EXTRA_PLAYID")}")
        bundle?.getString("EXTRA_TOUFANGCLICKTIME")?.let {
            SPHelperTemp.getInstance().setString("EXTRA_TOUFANGCLICKTIME", it)
        }
    }

    override fun gotoPlayPage(playId: Int, id: Int, bundle: Bundle?) =
        record("gotoPlayPage playId=$playId id=$id")

    override fun onBackPressed(): Boolean = throw UnsupportedOperationException()
    override fun getReadTime(): ReadTimeBean = throw UnsupportedOperationException()
    override fun addShowingWindow(videoWindowType: VideoWindowType) = throw UnsupportedOperationException()
    override fun removeShowingWindow(videoWindowType: VideoWindowType) = throw UnsupportedOperationException()
    override fun removeAllWindow() = throw UnsupportedOperationException()
    override fun getShowVideoCount(): Int = throw UnsupportedOperationException()
    override fun resumePlay() = throw UnsupportedOperationException()
    override fun pausePlay() = throw UnsupportedOperationException()
}
