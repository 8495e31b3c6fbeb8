/*
 * Exposes the A/B lookups as a router-registered IABConfigProvider in the eva module. It forwards
 * every call unchanged to the ABConfigProviderObj singleton, so key mapping and caching live there
 * and instances hold no state of their own.
 */
package com.torbedor.app.shortvideo.provider.ab

import com.torbedor.eva.main.api.IABConfigProvider
import com.torbedor.router.annotation.Module
import com.torbedor.router.annotation.Route
import com.torbedor.router.api.IProvider

@Module("eva")
@Route(path = "/main/main/ab/")
class ABConfigProvider : IProvider, IABConfigProvider {

    private val delegate = ABConfigProviderObj

    override fun getABValue(key: String): String? = delegate.getABValue(key)

    override fun isCanShowPopFirstAndSecond(): Boolean =
        delegate.isCanShowPopFirstAndSecond()

    override fun isCanShowPopThirdAndFourth(): Boolean =
        delegate.isCanShowPopThirdAndFourth()

    override fun isFeedBackExp(): Boolean = delegate.isFeedBackExp()

    override fun isShortPlayShowExp(): Boolean =
        delegate.isShortPlayShowExp()
}
