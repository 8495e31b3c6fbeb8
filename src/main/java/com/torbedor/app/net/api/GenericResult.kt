package com.torbedor.app.net.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * The server's envelope {"code": 0, "msg": "...", "body": {...}}: code 0 carries body as a T.
 */
class GenericResult<T : Any>(val origin: String?, private val clazz: Class<T>) {

    /**
     * The body as a T. A non-zero code throws HttpResponseException(code, msg); text that is not
     * an envelope, or a missing or unreadable body, throws HttpParseException.
     */
    fun getOrThrow(): T {
        val envelope: JsonObject = try {
            JsonParser.parseString(origin ?: "").takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: JsonParseException) {
            null
        } ?: throw HttpParseException(-1, "not an envelope: $origin")
        val code = envelope.get("code")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
            ?: throw HttpParseException(-1, "envelope without code")
        if (code != 0) {
            throw HttpResponseException(code, envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString ?: "")
        }
        val body = envelope.get("body")?.takeIf { !it.isJsonNull }
            ?: throw HttpParseException(code, "envelope without body")
        return try {
            gson.fromJson(body, clazz)
        } catch (e: JsonParseException) {
            throw HttpParseException(code, "bad body: " + e.message)
        }
    }

    companion object {
        private val gson = Gson()
    }
}
