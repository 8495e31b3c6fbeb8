package com.torbedor.app.net.api

class HttpResponse(val code: Int, val body: HttpBody)

/**
 * The response text, or null when the response had none.
 */
class HttpBody(val string: String?)
