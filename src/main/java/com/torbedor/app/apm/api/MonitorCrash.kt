package com.torbedor.app.apm.api

import com.torbedor.base.APMLogger
import com.torbedor.utils.LOG

/**
 * Custom errors go to the APM log.
 */
class MonitorCrash : IMonitorCrash {
    override fun reportCustomErr(message: String, tag: String, params: Map<String, String>?) {
        APMLogger.log(tag, "$message $params", LOG.LEVEL.ERROR)
    }
}
