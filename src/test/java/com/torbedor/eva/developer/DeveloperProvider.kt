package com.torbedor.eva.developer

import com.torbedor.eva.developer.api.IDeveloperProvider

/**
 * The developer plugin, as tests hand it in: DG and channel as a test sets them.
 */
class DeveloperProvider : IDeveloperProvider {
    companion object {
        var dg = 3
        var channel: String? = null
    }

    override fun getDg(defaultValue: Int): Int = dg

    override fun getChannel(): String? = channel
}
