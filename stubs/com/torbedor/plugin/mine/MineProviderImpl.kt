// Stand-in for the mine plugin (IMine at its Router path): jumpToLogin signs in plainly with
// account().login() (registered first if need be; the account turns LOGIN and its listeners hear it);
// requestSoftUpdate is recorded. Members that no code calls throw UnsupportedOperationException.
package com.torbedor.plugin.mine

import android.os.Bundle
import com.torbedor.app.account.api.account
import com.torbedor.app.track.IViewTrack
import com.torbedor.base.VideoItem
import com.torbedor.base.router.IMine
import com.torbedor.base.router.ProviderLoginCallback
import com.torbedor.utils.HandlerUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class MineProviderImpl : IMine {

    /**
     * What was asked, in order: "jumpToLogin", "requestSoftUpdate".
     */
    val asked = CopyOnWriteArrayList<String>()

    /**
     * Signs in on an IO thread; the callback gets {"user_name": ...} on the main thread, or null
     * when the sign-in failed.
     */
    override fun jumpToLogin(bundle: Bundle, isNeedUserInfo: Boolean, loginCallback: ProviderLoginCallback) {
        asked.add("jumpToLogin")
        GlobalScope.launch(Dispatchers.IO) {
            val result = runCatching { account().login() }
                .map { JSONObject().put("user_name", account().name) }
                .getOrNull()
            HandlerUtil.runOnUiThread { loginCallback.onLoginResult(result) }
        }
    }

    override fun requestSoftUpdate() {
        asked.add("requestSoftUpdate")
    }

    override fun jumpToLogin(loginSources: Int) = throw UnsupportedOperationException()
    override fun getCachedVideoListData(): ArrayList<VideoItem>? = throw UnsupportedOperationException()
    override fun getLoginType(): Int = throw UnsupportedOperationException()
    override fun getUserInfo(): JSONObject = throw UnsupportedOperationException()
    override suspend fun getWatchHistory(isGetOnlyOne: Boolean): List<JSONObject> = throw UnsupportedOperationException()
    override fun addWatchHistoryWithJava(bundle: Bundle) = throw UnsupportedOperationException()
    override fun addWatchHistoryWithJava(jsonObj: JSONObject) = throw UnsupportedOperationException()
    override suspend fun addWatchHistory(jsonObj: JSONObject) = throw UnsupportedOperationException()
    override suspend fun addWatchHistory(bundle: Bundle) = throw UnsupportedOperationException()
    override fun getWatchHistoryByIdWithJava(dramaId: String): Bundle? = throw UnsupportedOperationException()
    override suspend fun getWatchHistoryById(dramaId: String): Bundle = throw UnsupportedOperationException()
    override suspend fun addVideoHistory(videoItem: VideoItem) = throw UnsupportedOperationException()
    override suspend fun getHistoryVideoList(offset: Int, limit: Int): List<VideoItem> = throw UnsupportedOperationException()
    override suspend fun getLatestPlayedVideosOfCollection(collectionId: String): VideoItem? = throw UnsupportedOperationException()
    override fun goToOthersHomePage(userId: String, fromTag: String) = throw UnsupportedOperationException()
    override fun logout() = throw UnsupportedOperationException()
    override fun isLogin(): Boolean = throw UnsupportedOperationException()
    override fun handleShortPlayCollect(handleType: Int, videoItem: VideoItem) = throw UnsupportedOperationException()
    override fun handleCollectionCollect(handleType: Int, videoItem: VideoItem) = throw UnsupportedOperationException()
    override fun handleVideoCollect(handleType: Int, videoItem: VideoItem) = throw UnsupportedOperationException()
    override fun handleVideoLike(handleType: Int, videoItem: VideoItem) = throw UnsupportedOperationException()
    override fun jumpToLogin(bundle: Bundle, isNeedUserInfo: Boolean, loginCallback: (JSONObject) -> Unit) =
        throw UnsupportedOperationException()
    override fun clickMineTab(mViewTrack: IViewTrack) = throw UnsupportedOperationException()
    override suspend fun getLatestPlayedCollection(): VideoItem = throw UnsupportedOperationException()
    override suspend fun findLatestPlayedCollectionByType(type: String): VideoItem = throw UnsupportedOperationException()
}
