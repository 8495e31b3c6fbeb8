package com.torbedor.app.tech.config

import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpFetcher
import com.torbedor.app.net.api.RequestOption
import com.torbedor.app.net.api.http
import com.torbedor.mmkvstore.KVStorage
import com.torbedor.utils.LOG

/**
 * The remote app config: string values by key, kept in the "app_config" store between runs.
 */
object AppConfigManager {
    const val URL_PATH_APP_CONFIG = "/video/client/app/config"
    private const val STORE = "app_config"

    private class Configs(val configs: Map<String, String>? = null)

    /**
     * Blocking GET; the answer's configs replace the stored ones, then onSuccess. Any failure
     * keeps the stored values and calls onFail.
     */
    fun sync(listener: OnRequestResultListener) {
        val configs = try {
            val option = RequestOption()
            option.url = http().getHostPath() + URL_PATH_APP_CONFIG
            val response = HttpFetcher.execute(option)
            if (response.code >= 400) throw IllegalStateException("http code == " + response.code)
            GenericResult(response.body.string, Configs::class.java).getOrThrow().configs ?: emptyMap()
        } catch (e: Exception) {
            LOG.E("AppConfigManager", "sync failed", e)
            listener.onFail()
            return
        }
        val editor = KVStorage.obtainEditor(STORE).clear()
        configs.forEach { (k, v) -> editor.putString(k, v) }
        KVStorage.doCommit(editor)
        listener.onSuccess()
    }

    fun getConfigString(key: String, def: String): String =
        KVStorage.obtainSP(STORE).getString(key, def) ?: def
}
