/*
 * One experiment result: the key it was fetched under and its value.
 */
package com.torbedor.app.shortvideo.provider.ab

data class Config(
    val key: String,
    val result: String
)
