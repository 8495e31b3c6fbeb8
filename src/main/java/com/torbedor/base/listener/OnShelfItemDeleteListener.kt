/*
 * Declares a kept callback that receives the ids of deleted shelf items.
 */
package com.torbedor.base.listener

import androidx.annotation.Keep

@Keep
interface OnShelfItemDeleteListener {
    fun onShelfItemDelete(vararg ids: String?)
}
