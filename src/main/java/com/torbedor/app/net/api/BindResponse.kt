/*
 * Sets response on e and returns e, ready to throw.
 */
package com.torbedor.app.net.api

fun <T : HttpException> bindResponse(e: T, response: HttpResponse): T = e.bindResponse(response)
