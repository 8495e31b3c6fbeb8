/*
 * Declares the mine-module service located at PATH: login entry points, login state and user info,
 * watch and video history, collect and like actions on VideoItem, and navigation. History calls
 * come as suspend functions with non-suspend WithJava twins for callers outside coroutines. The
 * members with default bodies can be left unimplemented.
 */
package com.torbedor.base.router

import android.os.Bundle
import com.torbedor.app.track.IViewTrack
import com.torbedor.base.VideoItem
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull
import java.util.ArrayList
import org.json.JSONObject

/**
 * 我的模块服务接口
 */
interface IMine : IProvider {
    companion object {
        const val PATH = "/plugin/pluginwebdiff_mine_fengyi_eva/mine/provider"
        /**
         * Matches the second path segment of PATH, so keep the two in step.
         */
        const val PLUGIN_NAME = "pluginwebdiff_mine_fengyi_eva"

        fun insOrNull() =
            PATH.insOrNull<IMine>()
    }

    /**
     * 跳转登录页
     */
    fun jumpToLogin(loginSources: Int = 0)

    /**
     * 跳转登录页,需要传回调，登录结果会通过回调返回
     */
    fun jumpToLogin(
        bundle: Bundle,
        isNeedUserInfo: Boolean = false,
        loginCallback: ProviderLoginCallback
    )

    /**
     * 获取我的缓存列表视频集合
     */
    fun getCachedVideoListData(): ArrayList<VideoItem>?

    /**
     * 获取登录类型
     */
    fun getLoginType(): Int

    /**
     * 获取当前用户信息
     */
    fun getUserInfo(): JSONObject

    /**
     * 获取历史记录
     */
    suspend fun getWatchHistory(isGetOnlyOne: Boolean = false): List<JSONObject>
    /**
     * These blocking twins of addWatchHistory can be called without a coroutine.
     */
    fun addWatchHistoryWithJava(bundle: Bundle)
    fun addWatchHistoryWithJava(jsonObj: JSONObject)
    suspend fun addWatchHistory(jsonObj: JSONObject)
    suspend fun addWatchHistory(bundle: Bundle)
    /**
     * Unlike getWatchHistoryById, this returns a nullable Bundle.
     */
    fun getWatchHistoryByIdWithJava(dramaId: String): Bundle?
    suspend fun getWatchHistoryById(dramaId: String): Bundle

    suspend fun addVideoHistory(videoItem: VideoItem)

    /**
     * Pages results by offset and limit, so for example offset 20 with limit 10 asks for the third
     * page of ten.
     */
    suspend fun getHistoryVideoList(offset: Int, limit: Int): List<VideoItem>

    suspend fun getLatestPlayedVideosOfCollection(collectionId: String): VideoItem?

    /**
     * 跳转他人主页
     */
    fun goToOthersHomePage(userId: String, fromTag: String)

    /**
     * 退出登录
     */
    fun logout()


    /**
     * 返回是否已登录状态
     */
    fun isLogin(): Boolean

    /**
     * The Int handleType selects the action to apply to the given VideoItem.
     */
    fun handleShortPlayCollect(handleType: Int, videoItem: VideoItem)
    fun handleCollectionCollect(handleType: Int, videoItem: VideoItem)
    fun handleVideoCollect(handleType: Int, videoItem: VideoItem)

    fun handleVideoLike(handleType: Int, videoItem: VideoItem)

    /**
     * A trailing lambda resolves to this overload, while a ProviderLoginCallback object resolves
     * to the earlier one.
     */
    fun jumpToLogin(
        bundle: Bundle,
        isNeedUserInfo: Boolean = false,
        loginCallback: (JSONObject) -> Unit
    )

    fun clickMineTab(mViewTrack: IViewTrack)

    /**
     * 软升级判断
     */
    fun requestSoftUpdate()

    /**
     * The empty default body lets implementations skip this method.
     */
    fun wechatLoginByCode(codeVal: String) {

    }

    fun weixinResultCallBack(
        type: Int,
        errCode: Int,
        bundle: Bundle
    ): Boolean {
        // Returns false unless an implementation overrides it.
        return false
    }


    suspend fun getLatestPlayedCollection(): VideoItem

    suspend fun findLatestPlayedCollectionByType(type: String): VideoItem
}
