/*
 * A router-provided reporter for custom errors. insOrNull looks it up under PATH and returns null
 * when none is registered.
 */
package com.torbedor.app.apm.api

import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface IMonitorCrash : IProvider {
    fun reportCustomErr(message: String, tag: String, params: Map<String, String>?)

    companion object {
        const val PATH = "/main/apm/monitor/"

        fun insOrNull(): IMonitorCrash? = insOrNull(IMonitorCrash::class, PATH)
    }
}
