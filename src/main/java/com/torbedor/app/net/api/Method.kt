/*
 * The HTTP verb a RequestOption carries; GET unless set otherwise.
 */
package com.torbedor.app.net.api

enum class Method { GET, POST }
