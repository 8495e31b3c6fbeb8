/*
 * Reports the screen width and height in pixels from the app context's display metrics. The values
 * are read on every call, not cached.
 */
package com.torbedor.app.device.api

import com.torbedor.utils.ContextUtils

interface IDevice {
    fun getDisplayWidth(): Int
    fun getDisplayHeight(): Int
}

fun device(): IDevice = Device

/**
 * The screen size in pixels.
 */
private object Device : IDevice {
    override fun getDisplayWidth(): Int =
        ContextUtils.getContext().resources.displayMetrics.widthPixels

    override fun getDisplayHeight(): Int =
        ContextUtils.getContext().resources.displayMetrics.heightPixels
}
