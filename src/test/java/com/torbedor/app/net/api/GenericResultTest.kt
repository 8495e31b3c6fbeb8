/*
 * Checks that GenericResult, with VideoUrl as the body type, throws HttpResponseException carrying
 * the server's code and message for a refusal. It also checks that every envelope it cannot use
 * throws HttpParseException.
 */
package com.torbedor.app.net.api

import com.torbedor.base.bean.VideoUrl
import org.junit.Assert.assertEquals
import org.junit.Test

class GenericResultTest {
    /**
     * Returns the exception from parsing. If parsing succeeds, exceptionOrNull gives null, the
     * non-null cast throws and the test fails.
     */
    private fun failure(origin: String?) =
        runCatching { GenericResult(origin, VideoUrl::class.java).getOrThrow() }.exceptionOrNull() as HttpException

    @Test
    fun refusalsAndBadEnvelopesThrow() {
        val refused = failure("""{"code":1001,"msg":"no such user"}""")
        assertEquals(HttpResponseException::class.java, refused.javaClass)
        assertEquals(1001, refused.code)
        assertEquals("no such user", refused.message)
        for (bad in listOf(null, "", "<html>", "[1]", """{"msg":"ok"}""", """{"code":"x"}""",
                """{"code":0}""", """{"code":0,"msg":null,"body":null}""", """{"code":0,"body":{"video_url_type":"x"}}""")) {
            // Passing the bad input as the assertion message names the case that failed. The cases
            // are null, empty, non-JSON, an array, no code, a non-numeric code, code 0 with no
            // body or a null body, and a body of the wrong type.
            assertEquals(bad, HttpParseException::class.java, failure(bad).javaClass)
        }
    }
}
