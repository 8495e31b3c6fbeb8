/*
 * Declares a reply hook that takes an optional Bundle plus any extra objects.
 */
package com.torbedor.base.listener

import android.os.Bundle

interface Callback {
    fun onReply(reply: Bundle?, vararg obj: Any?)
}
