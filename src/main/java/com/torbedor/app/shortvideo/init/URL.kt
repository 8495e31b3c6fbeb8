/*
 * Holds the simple-user-info endpoint, built from the default host on each read.
 */
package com.torbedor.app.shortvideo.init

import com.torbedor.app.net.api.http

object URL {
    val URL_PATH_GET_SIMPLE_USER: String
        get() = http().getHostPath() + "/video/client/user/simple_info"
}
