/*
 * Application entry point that stamps start-up times, wires the activity-tracking helpers and the
 * router providers, and starts the services that need consent. attachBaseContext records the first
 * timestamp. onCreate then publishes the instance, registers the lifecycle callbacks and the
 * providers, and hands the attach time to the hoist provider. Last, it runs post-consent init, but
 * only when consent was already given and this is the main process.
 */
package com.torbedor.app.shortvideo

import android.app.Application
import android.content.Context
import com.torbedor.app.apm.api.IMonitorCrash
import com.torbedor.app.apm.api.MonitorCrash
import com.torbedor.app.shortvideo.init.AppInitializer
import com.torbedor.app.shortvideo.main.MainProvider
import com.torbedor.app.shortvideo.provider.ab.ABConfigProvider
import com.torbedor.base.router.IAdProvider
import com.torbedor.base.router.ICollectProvider
import com.torbedor.base.router.IMine
import com.torbedor.base.router.IPlayerProvider
import com.torbedor.eva.hoist.api.IHoistProvider
import com.torbedor.eva.hoist.impl.HoistManager
import com.torbedor.eva.main.api.IABConfigProvider
import com.torbedor.eva.main.api.IMainProvider
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.plugin.ad.AdProviderImpl
import com.torbedor.plugin.collect.CollectProviderImpl
import com.torbedor.plugin.feed.FeedProviderImpl
import com.torbedor.plugin.mine.MineProviderImpl
import com.torbedor.router.api.Router
import com.torbedor.utils.ActivityStack
import com.torbedor.utils.AppLifecycleManager
import com.torbedor.utils.ContextUtils
import com.torbedor.utils.ProcessUtil
import com.torbedor.web.business.business.WelfareFragment

class EvaApplication : Application() {

    companion object {
        /**
         * Set at the start of onCreate, and any read before that throws. MainProviderObj reads it
         * when consent is given later.
         */
        lateinit var instance: EvaApplication

        /**
         * True until the first MainActivity start has used it.
         */
        var isColdLaunch = true
        /**
         * Wall-clock ms from attachBaseContext, 0 until then; it is the earliest start-up stamp
         * and is passed to the hoist provider.
         */
        var applicationAttachTime = 0L
        var applicationOnCreateTime = 0L
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        applicationAttachTime = System.currentTimeMillis()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        applicationOnCreateTime = System.currentTimeMillis()
        ContextUtils.init(this)
        registerActivityLifecycleCallbacks(ActivityStack.getInstance())
        registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance())
        // Must run before the next line so that IHoistProvider.PATH already holds HoistManager
        // when it is looked up.
        registerProviders()
        IHoistProvider.insOrNull()?.setApplicationTime(applicationAttachTime)
        // On a first launch consent is missing, so this init runs instead from the agree callback
        // of MainProviderObj.showPrivacyDialog.
        if (UserConfig.isPrivacyAgreed && ProcessUtil.isMainProcess()) {
            AppInitializer.initAfterPrivacyAgreed(this)
        }
    }

    /**
     * The app's own providers, and the plugin stand-ins, at their router paths.
     */
    private fun registerProviders() {
        val router = Router.getInstance()
        router.register(IABConfigProvider.PATH, ABConfigProvider())
        router.register(IHoistProvider.PATH, HoistManager)
        router.register(IMonitorCrash.PATH, MonitorCrash())
        router.register(IMainProvider.PATH, MainProvider())
        router.registerFragment("/main/web/welfare/", WelfareFragment::class.java)
        router.register(IPlayerProvider.PATH, FeedProviderImpl())
        router.register(IMine.PATH, MineProviderImpl())
        router.register(ICollectProvider.PATH, CollectProviderImpl())
        router.register(IAdProvider.PATH, AdProviderImpl())
    }
}
