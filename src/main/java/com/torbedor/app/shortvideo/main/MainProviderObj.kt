/*
 * Singleton implementation of the main module's provider, reached through the router by the
 * MainProvider class that delegates to it. It maps the privacy and network queries onto
 * UserConfig, starts MainActivity or switches its tab, and reads the current tab from
 * MainViewModel.
 */
package com.torbedor.app.shortvideo.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.torbedor.app.shortvideo.EvaApplication
import com.torbedor.app.shortvideo.init.AppInitializer
import com.torbedor.base.PluginRely
import com.torbedor.eva.hoist.api.IHoistProvider
import com.torbedor.eva.main.api.IMainProvider
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.eva.main.impl.data.PreDataManager
import com.torbedor.eva.main.impl.page.MainViewModel
import com.torbedor.eva.main.impl.privacy.PRIVACY_AGREE
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.utils.AppLifecycleManager

/**
 * The main module's services; the privacy and network flags live in UserConfig.
 */
object MainProviderObj : IMainProvider {

    /**
     * Indexed by tab number: tab 1 gives ("我的", "mine"), and an index past 2 falls back to the
     * empty pair.
     */
    private val tabPages = arrayOf("首页" to "home", "我的" to "mine", "福利页" to "welfare")

    /**
     * None of the arguments shape the result: a fresh map is filled by PluginRely.addSignParam.
     */
    override fun getSignHeaders(
        path: String,
        queryParams: Map<String, String>?,
        postBody: String?,
        isEva: Boolean
    ): Map<String, String> = HashMap<String, String>().also { PluginRely.addSignParam(it) }

    override fun init() = PreDataManager.init()

    override fun insertBook(id: String) = PreDataManager.insertPreBook(id)

    /**
     * The page of the main page's current tab, or empty names when the main page is not in front.
     */
    override fun getCurrentOnResumePageInfo(): Pair<String, String> {
        val activity = AppLifecycleManager.mCurrentActivity as? MainActivity ?: return "" to ""
        val tab = ViewModelProvider(activity)[MainViewModel::class.java].currentTab.value
        // A tab not yet set, or an index outside tabPages, yields the empty pair.
        return tab?.let { tabPages.getOrNull(it) } ?: ("" to "")
    }

    /**
     * Visitor mode needs a recorded refusal and no agreement, so agreeing later ends it even if
     * the refusal flag stays set.
     */
    override fun isVisitorMode() = UserConfig.isPrivacyDisagreed && !UserConfig.isPrivacyAgreed

    override fun isNetworkAllowed() = UserConfig.isNetworkAllowed

    override fun setNetworkAllowed(allowed: Boolean) {
        UserConfig.isNetworkAllowed = allowed
    }

    override fun goFeature(activity: Activity) {
        // The navPosition extra makes SplashHelper.isNeedShowColdSplashAd return false, so this
        // start skips the cold splash.
        activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("navPosition", 0))
    }

    override fun getVisitorId() {
        IHoistProvider.insOrNull()?.getVisitorId()
    }

    override fun setPrivacyAgreed(agreed: Boolean) {
        UserConfig.isPrivacyAgreed = agreed
    }

    override fun isPrivacyAgreed() = UserConfig.isPrivacyAgreed

    override fun setPrivacyDisagreed(disagreed: Boolean) {
        UserConfig.isPrivacyDisagreed = disagreed
    }

    override fun isPrivacyDisagreed() = UserConfig.isPrivacyDisagreed

    override fun showPrivacyDialog(activity: Activity) {
        com.torbedor.eva.main.impl.privacy.showPrivacyDialog(activity) {
            // The dialog has already saved the agreement before this callback, so the init sees
            // consent; a refusal does nothing here.
            if (it == PRIVACY_AGREE) AppInitializer.initAfterPrivacyAgreed(EvaApplication.instance)
        }
    }

    override fun changeTab(tabIndex: Int, bundle: Bundle?) {
        (AppLifecycleManager.mCurrentActivity as? MainActivity)?.changeTab(tabIndex)
    }

    override fun resetLaunchSymbol() {
        // Makes the next MainActivity start count as cold again.
        EvaApplication.isColdLaunch = true
    }
}

@Module("eva")
@Route(path = IMainProvider.PATH)
class MainProvider : IMainProvider by MainProviderObj
