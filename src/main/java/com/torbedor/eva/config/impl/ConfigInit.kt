/*
 * Starts an app config sync on an IO coroutine in GlobalScope, so no screen lifecycle cancels it.
 * On success it switches to the UI thread to notify the optional collect provider and then the
 * player provider. Failure is ignored, with no retry.
 */
package com.torbedor.eva.config.impl

import com.torbedor.app.tech.config.AppConfigManager
import com.torbedor.app.tech.config.OnRequestResultListener
import com.torbedor.base.router.ICollectProvider
import com.torbedor.base.router.playerProvider
import com.torbedor.utils.HandlerUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//同步APP配置，成功后在主线程通知各模块
fun initAppConfig() {
    GlobalScope.launch(Dispatchers.IO) {
        AppConfigManager.sync(object : OnRequestResultListener {
            override fun onSuccess() {
                HandlerUtil.runOnUiThread {
                    ICollectProvider.insOrNull()?.onConfigRequestSuccess()
                    playerProvider().onConfigRequestSuccess()
                }
            }

            override fun onFail() {}
        })
    }
}
