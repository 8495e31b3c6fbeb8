/*
 * Declares a developer provider whose methods all have default bodies, plus a factory that loads
 * the implementation class by its name through reflection.
 */
package com.torbedor.eva.developer.api

import android.content.Context
import com.torbedor.router.api.IProvider

interface IDeveloperProvider : IProvider {
    companion object {
        const val MODULE = "developer"
        const val PATH = "/main/developer/${MODULE}/"
        const val IMPL_CLASS = "com.torbedor.eva.developer.DeveloperProvider"


        /**
         * Creates a new instance on every call. If loading or instantiating fails, any Throwable
         * is caught and an object using the interface defaults is returned: passed-in values are
         * echoed back, the channel is null, SSL pinning is on, and openDeveloper does nothing.
         */
        fun developerProvider(): IDeveloperProvider {
            return try {
                javaClass.classLoader.loadClass(IMPL_CLASS).newInstance() as IDeveloperProvider
            } catch (e: Throwable) {
                object : IDeveloperProvider {}
            }
        }
    }

    fun getInnerVersionCode(defaultValue: String): String? {
        return defaultValue
    }

    fun getChannel(): String? {
        return null
    }

    fun getDg(defaultValue: Int): Int {
        return defaultValue
    }

    fun isSSLPinningEnable(): Boolean {
        return true
    }

    fun openDeveloper(context: Context) {
    }
}
