package com.torbedor.app.host.api

import com.torbedor.eva.developer.api.IDeveloperProvider

/**
 * DG is the environment: 3 is release, anything else sandbox.
 */
interface IHost {
    fun getDG(): Int
}

fun host(): IHost = Host

private object Host : IHost {
    override fun getDG(): Int = IDeveloperProvider.developerProvider().getDg(3)
}
