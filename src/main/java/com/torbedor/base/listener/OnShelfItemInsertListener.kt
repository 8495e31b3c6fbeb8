/*
 * Declares a kept callback that receives the ids of inserted shelf items.
 */
package com.torbedor.base.listener

import androidx.annotation.Keep

@Keep
interface OnShelfItemInsertListener {
    fun onShelfItemInsert(vararg ids: String?)
}
