/*
 * Parsed response body; a null ab_results leaves ABConfig's cache empty.
 */
package com.torbedor.app.shortvideo.provider.ab

data class
ABConfigBean(
    val ab_results: ArrayList<Config>? = null
)
