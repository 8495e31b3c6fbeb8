package com.torbedor.app.net.api

interface IHttp {
    enum class Host { DEFAULT, PHP }

    /**
     * The server's base URL, without a trailing slash.
     */
    fun getHostPath(host: Host = Host.DEFAULT): String

    /**
     * One of the common request parameters: zysid (session), usr (account name), p2 (channel),
     * p3 (version code), p29 (app id).
     */
    fun getUrlParam(key: String): String?

    /**
     * The url with the common parameters and then params added to its query.
     */
    fun appendUrlParams(url: String, params: Map<String, String>?): String
}
