package com.torbedor.base

import android.os.Bundle
import com.torbedor.base.listener.Callback
import com.torbedor.base.router.IAdProvider
import com.torbedor.router.api.insOrNull

/**
 * Hands an ad command (a Bundle with adPos and transact_command) to the ad plugin; nothing
 * happens when the plugin is absent.
 */
object AdProxy {

    fun transact(bundle: Bundle, callback: ((Bundle?, Array<out Any?>) -> Unit)?): Bundle? {
        val reply = callback?.let {
            object : Callback {
                override fun onReply(reply: Bundle?, vararg obj: Any?) = it(reply, obj)
            }
        }
        return IAdProvider.PATH.insOrNull<IAdProvider>()?.transact(bundle, reply)
    }
}
