/*
 * account() hands out the single Account object. Account keeps the device id, name, session and
 * sign-in flag in the "account" key-value store, and its extras in memory. register and login
 * block on the network. login calls register first when no name is stored, then writes the login
 * flag, then posts LOGIN to the listeners on the UI thread.
 */
package com.torbedor.app.account.api

import com.google.gson.JsonObject
import com.torbedor.app.net.api.GenericResult
import com.torbedor.app.net.api.HttpFetcher
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.Method
import com.torbedor.app.net.api.RequestOption
import com.torbedor.app.net.api.bindResponse
import com.torbedor.app.net.api.http
import com.torbedor.mmkvstore.KVStorage
import com.torbedor.utils.HandlerUtil
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

fun account(): IAccount = Account

/**
 * Reads the stored flag on every access, so it always matches getStatus.
 */
val IAccount.isLogin: Boolean
    get() = getStatus() == IAccount.AccountStatus.LOGIN

const val URL_PATH_REGISTER = "/video/client/user/register"

/**
 * The account kept in the "account" store: the device id, the name and session (zysid) that
 * register answers with, and whether the user signed in (only a sign-in means logged in).
 */
private object Account : IAccount {
    private const val STORE = "account"
    private const val KEY_NAME = "name"
    private const val KEY_ZYSID = "zysid"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_LOGIN = "login"

    private val listeners = CopyOnWriteArrayList<IAccountStatusListener>()
    private val extras = ConcurrentHashMap<String, Any>()

    init {
        // Seeded with 0L, so getExtra("create_time") returns a Long before anything sets it.
        extras["create_time"] = 0L
    }

    /**
     * A stored null is turned into "", so the name is never null.
     */
    override fun getName(): String = KVStorage.obtainSP(STORE).getString(KEY_NAME, "") ?: ""

    override fun getStatus(): IAccount.AccountStatus =
        if (KVStorage.obtainSP(STORE).getBoolean(KEY_LOGIN, false)) IAccount.AccountStatus.LOGIN
        else IAccount.AccountStatus.LOGOUT

    /**
     * An in-memory extra, else the stored value of that name (zysid).
     */
    override fun getExtra(key: String): Any? =
        extras[key] ?: KVStorage.obtainSP(STORE).getString(key, null)

    override fun setExtra(key: String, value: Any?) {
        // ConcurrentHashMap rejects null values, so a null removes the key instead. getExtra then
        // falls back to the store.
        if (value == null) extras.remove(key) else extras[key] = value
    }

    private fun deviceId(): String {
        val sp = KVStorage.obtainSP(STORE)
        // The first call creates a random UUID and commits it; later calls return the same id.
        return sp.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            KVStorage.doCommit(KVStorage.obtainEditor(STORE).putString(KEY_DEVICE_ID, it))
        }
    }

    /**
     * POSTs the device id; the answer's body holds user_name and zysid. Throws on failure.
     */
    override fun register() {
        val option = RequestOption()
        option.url = http().getHostPath() + URL_PATH_REGISTER
        option.method = Method.POST
        option.postBody = mapOf("device_id" to deviceId())
        val response = HttpFetcher.execute(option)
        // Any status of 400 or more throws with the response attached; lower codes go on to
        // parsing.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == " + response.code)
                .bindResponse(response)
        }
        // A null body throws HttpParseException with code -1.
        val body = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        val user = GenericResult(body, JsonObject::class.java).getOrThrow()
        val name = user.get("user_name")?.asString
        // A missing or empty user_name throws before anything is stored, so the old name stays.
        if (name.isNullOrEmpty()) throw HttpParseException(0, "register without user_name")
        // A missing zysid is stored as "".
        val zysid = user.get(KEY_ZYSID)?.asString ?: ""
        // The name and zysid are committed in one edit, so both change together.
        KVStorage.doCommit(
            KVStorage.obtainEditor(STORE).putString(KEY_NAME, name).putString(KEY_ZYSID, zysid)
        )
    }

    override fun login() {
        // If register throws, the login flag is not set and no listener is told.
        if (getName().isEmpty()) register()
        KVStorage.doCommit(KVStorage.obtainEditor(STORE).putBoolean(KEY_LOGIN, true))
        // Listeners are told LOGIN on every call, even when the status was already LOGIN.
        HandlerUtil.runOnUiThread {
            for (listener in listeners) {
                listener.onStatusChange(IAccountStatusListener.StatusChangeEvent.LOGIN)
            }
        }
    }

    override fun addAccountStatusListener(listener: IAccountStatusListener) {
        // A listener added twice is kept once, so it hears each event once.
        listeners.addIfAbsent(listener)
    }

    override fun removeAccountStatusListener(listener: IAccountStatusListener) {
        listeners.remove(listener)
    }
}
