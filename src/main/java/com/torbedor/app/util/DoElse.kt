package com.torbedor.app.util

/**
 * Branch markers with no effect.
 */
fun DoElse(flag: Boolean) {}

fun NotDoElse(flag: Boolean) {}
