/*
 * Fetches A/B experiment results for the signed-in user with one POST request and caches them in
 * memory for key lookups. fetchABConfig fills the shared abConfigs map on an IO coroutine and
 * copies a few results into SPHelperTemp. getABValue checks a few fixed keys first and then reads
 * the map. A fetch starts only when an account name exists, the map is empty and no request is
 * running, so clearData must run before results can be fetched again.
 */
package com.torbedor.app.shortvideo.provider.ab

import android.text.TextUtils
import com.torbedor.app.account.api.account
import com.torbedor.app.host.api.host
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.bindResponse
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.eva.main.api.IABConfigProvider
import com.torbedor.utils.LOG
import com.torbedor.utils.db.SPHelperTemp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections

object ABConfig {
    /**
     * Set before the coroutine launches and cleared at its end, so calls that overlap skip the
     * request while one is in flight.
     */
    private var fetching = false

    private val URL_PATH_GET_AB_CONFIG =
        http().getHostPath() + "/video/client/init_config/user_group"

    /**
     * Synchronized because the IO coroutine writes it while callers read it from other threads; a
     * non-empty map counts as already loaded.
     */
    val abConfigs: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

    /**
     * Chooses which id and key lists the request asks for, matching the mapping in
     * ABConfigProviderObj.getRealKey: the plain ids when getDG() returns 3, and the SandBox ones
     * otherwise.
     */
    private fun getBody(): Map<String, String?> {
        return if (host().getDG() == 3) {
            mutableMapOf(
                "keys" to IABConfigProvider.ABId,
                "f_keys" to IABConfigProvider.ABKey
            )
        } else {
            mutableMapOf(
                "keys" to IABConfigProvider.ABIdSandBox,
                "f_keys" to IABConfigProvider.ABKeySandBox
            )
        }
    }

    fun clearData() {
        abConfigs.clear()
    }

    fun fetchABConfig() {
        if (TextUtils.isEmpty(account().getName())) {
            return
        }
        if (abConfigs.isNotEmpty()) {
            return
        }
        if (fetching) {
            return
        }
        fetching = true
        GlobalScope.launch(Dispatchers.IO) {
            // An HTTP status of 400 or more, a null body or a failed GenericResult all end here as
            // null, so nothing is stored and a later call can retry.
            val result = runCatching {
                val response = httpFetcher().fetch {
                    setUrl(URL_PATH_GET_AB_CONFIG)
                    setPostBody(getBody())
                    setMethod(Method.POST)
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == " + response.code)
                        .bindResponse(response)
                }
                val body = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
                        .bindResponse(response)

                GenericResult(body, ABConfigBean::class.java).getOrThrow()
            }.getOrNull()

            result?.ab_results?.let {
                for (item in it) {
                    abConfigs[item.key] = item.result

                    // The fetched key is compared with the mapped key, since sandbox results
                    // arrive under the sandbox name, but the value is persisted under the literal
                    // SHORT_PLAY_SHOW name, which isShortPlayShowExp reads back.
                    if (ABConfigProviderObj.getRealKey(IABConfigProvider.SHORT_PLAY_SHOW) == item.key) {
                        SPHelperTemp.getInstance()
                            .setString("SHORT_PLAY_SHOW", item.result)
                    }

                    if (IABConfigProvider.PLAY_OPT == item.key) {
                        LOG.I("ABConfig", "PLAY_OPT:" + item.result)
                        SPHelperTemp.getInstance()
                            .setString(IABConfigProvider.PLAY_OPT, item.result)
                    }

                    if (IABConfigProvider.PLAY_URL_OPT == item.key) {
                        LOG.I("ABConfig", "PLAY_URL_OPT:" + item.result)
                        SPHelperTemp.getInstance()
                            .setString(IABConfigProvider.PLAY_URL_OPT, item.result)

                    }
                }
            }
            fetching = false
        }
    }

    fun getABValue(key: String): String? {
        // Fixed values for these keys take precedence over the fetched config
        when (key) {
            IABConfigProvider.SHORT_PLAY_SHOW_SANDBOX -> return "1"
            IABConfigProvider.POP -> return "exp-1"
            IABConfigProvider.SHORT_PLAY_SHOW -> return "1"
            IABConfigProvider.AUTO_NEXT -> return "exp-2"
        }
        // Any other key returns null until a fetch has stored it.
        return abConfigs[key]
    }

}
