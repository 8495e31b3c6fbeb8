/*
 * AppConfigManager.sync calls onSuccess after storing the configs, or onFail on any request error.
 */
package com.torbedor.app.tech.config

interface OnRequestResultListener {
    fun onSuccess()
    fun onFail()
}
