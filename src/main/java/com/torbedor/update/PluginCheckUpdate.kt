package com.torbedor.update

import com.torbedor.utils.LOG

/**
 * The plugin update check. The plugins are built into this app, so the check only records which
 * environment it ran against.
 */
object PluginCheckUpdate {

    fun checkUpdate(isSandbox: Boolean) {
        LOG.I("PluginCheckUpdate", "checkUpdate sandbox=$isSandbox")
    }
}
