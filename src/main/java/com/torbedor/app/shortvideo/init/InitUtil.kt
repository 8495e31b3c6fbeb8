package com.torbedor.app.shortvideo.init

import android.app.Application
import com.torbedor.app.account.api.account
import com.torbedor.base.router.IAdProvider
import com.torbedor.router.api.insOrNull

/**
 * The ad plugin's start: its SDK and the user's ad strategy. Nothing happens without the plugin.
 */
object InitUtil {

    private fun adProvider() = IAdProvider.PATH.insOrNull<IAdProvider>()

    fun loadAdStrategy() {
        adProvider()?.loadAdStrategy(null, account().name)
    }

    fun initAdSdk(app: Application) {
        adProvider()?.initSdk(app)
    }
}
