/*
 * Defines the main module's service contract, which is looked up through the router. It covers
 * request signing, privacy and network consent flags, visitor mode, tab switching and launch
 * state. Callers obtain an implementation with insOrNull, which passes this interface type and
 * PATH to the router and gives back a nullable instance.
 */
package com.torbedor.eva.main.api

import android.app.Activity
import android.os.Bundle
import com.torbedor.router.api.IProvider

interface IMainProvider : IProvider {

    /**
     * 签名
     */
    fun getSignHeaders(
            path: String,
            queryParams: Map<String, String>?,
            postBody: String? = null,
            isEva: Boolean = false
    ): Map<String, String>

    fun init()

    fun insertBook(id: String)

    fun getCurrentOnResumePageInfo(): Pair<String,String>

    fun isVisitorMode() : Boolean

    fun isNetworkAllowed(): Boolean

    fun setNetworkAllowed(allowed: Boolean)

    fun goFeature(activity: Activity)

    fun getVisitorId()

    fun setPrivacyAgreed(agreed: Boolean)

    fun isPrivacyAgreed(): Boolean

    fun setPrivacyDisagreed(disagreed: Boolean)

    fun isPrivacyDisagreed(): Boolean

    fun showPrivacyDialog(activity: Activity)

    fun changeTab(tabIndex: Int, bundle: Bundle?)

    /**
     * 重置启动标识
     */
    fun resetLaunchSymbol()

    companion object {
        const val MODULE = "main"
        const val PATH = "/main/main/main/"

        // @JvmStatic lets Java callers write IMainProvider.insOrNull() without going through
        // Companion.
        @JvmStatic
        fun insOrNull(): IMainProvider? {
            // The result is nullable, so every caller has to handle the case where no provider is
            // registered under PATH.
            return com.torbedor.router.api.insOrNull(IMainProvider::class, PATH)
        }
    }
}
