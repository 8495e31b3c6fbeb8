package com.torbedor.app.net.api

/**
 * Hears an asynchronous request: EVENT_SUCCESS with the body text, or EVENT_ERROR with the
 * error message.
 */
interface IHttpListener {
    fun onHttpEvent(event: Int, data: Any?)

    companion object {
        const val EVENT_ERROR = 0
        const val EVENT_SUCCESS = 5
    }
}
