package com.torbedor.app.net.api

/**
 * A failed request; response is the answer that it failed on, when there was one.
 */
open class HttpException(val code: Int, message: String, cause: Throwable? = null) :
    Exception(message, cause) {
    var response: HttpResponse? = null
}

class HttpResponseException(code: Int, message: String, cause: Throwable? = null) :
    HttpException(code, message, cause)

class HttpParseException(code: Int, message: String) : HttpException(code, message)

fun <T : HttpException> T.bindResponse(response: HttpResponse): T {
    this.response = response
    return this
}
