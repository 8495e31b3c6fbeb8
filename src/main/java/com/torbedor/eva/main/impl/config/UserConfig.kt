/*
 * Persists the main module's privacy-consent and network-permission flags as booleans in the
 * key-value store named main_user_config. Each property reads its flag directly, defaulting to
 * false when the flag is unset. Writes go through the boolean save helper, which obtains an
 * editor, puts the value and commits it through KVStorage.
 */
package com.torbedor.eva.main.impl.config

import android.content.SharedPreferences
import com.torbedor.mmkvstore.KVStorage

object UserConfig : KVStorage() {

    const val KV_CONFIG_NAME = "main_user_config"

    const val KEY_PRIVACY_AGREED = "key_privacy_agreed"

    /**
     * The stored key text differs from the constant's name. Changing it would orphan values that
     * are already saved.
     */
    const val KEY_PRIVACY_DISAGREED = "key_privacy_disallowed"

    const val KEY_NETWORK_ALLOWED = "key_network_allowed"

    /**
     * Because the default is false, network access stays off until something explicitly sets it.
     */
    var isNetworkAllowed: Boolean
        get() = KVStorage.obtainSP(KV_CONFIG_NAME).getBoolean(KEY_NETWORK_ALLOWED, false)
        set(value) {
            save(KEY_NETWORK_ALLOWED, value)
        }

    var isPrivacyAgreed: Boolean
        get() = KVStorage.obtainSP(KV_CONFIG_NAME).getBoolean(KEY_PRIVACY_AGREED, false)
        set(value) {
            save(KEY_PRIVACY_AGREED, value)
        }

    var isPrivacyDisagreed: Boolean
        get() = KVStorage.obtainSP(KV_CONFIG_NAME).getBoolean(KEY_PRIVACY_DISAGREED, false)
        set(value) {
            save(KEY_PRIVACY_DISAGREED, value)
        }

    private fun getOrDefault(key: String, def: String): String {
        // Falls back to an empty string when the lookup yields null.
        return KVStorage.obtainSP(KV_CONFIG_NAME).getString(key, def) ?: ""
    }

    private fun save(key: String, value: String) {
        val editor: SharedPreferences.Editor = KVStorage.obtainEditor(KV_CONFIG_NAME)
        editor.putString(key, value)
        KVStorage.doCommit(editor)
    }

    private fun getOrDefault(key: String, def: Boolean): Boolean {
        return KVStorage.obtainSP(KV_CONFIG_NAME).getBoolean(key, def)
    }

    private fun save(key: String, value: Boolean) {
        val editor: SharedPreferences.Editor = KVStorage.obtainEditor(KV_CONFIG_NAME)
        editor.putBoolean(key, value)
        KVStorage.doCommit(editor)
    }

}
