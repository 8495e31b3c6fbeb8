package com.torbedor.app.shortvideo.init

import android.app.Application
import com.torbedor.app.analytics.SensorEventTracker
import com.torbedor.eva.config.impl.initAppConfig
import com.torbedor.eva.hoist.api.IHoistProvider
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.utils.ProcessUtil

object AppInitializer {

    /**
     * After consent: the network is allowed, analytics start, app config syncs (main process) and
     * the ad SDK starts.
     */
    fun initAfterPrivacyAgreed(app: Application) {
        UserConfig.isNetworkAllowed = true
        initTrack(app)
        if (ProcessUtil.isMainProcess()) {
            initAppConfig()
        }
        InitUtil.initAdSdk(app)
    }

    /**
     * Analytics in the pre-consent mode: the queued delivery events and the tracked ones are
     * written out.
     */
    fun initTrack(app: Application) {
        IHoistProvider.insOrNull()?.getVisitorId()
        SensorEventTracker.flush()
    }
}
