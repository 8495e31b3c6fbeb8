/*
 * Combines the insert and delete shelf callbacks into one kept listener type.
 */
package com.torbedor.base.listener

import androidx.annotation.Keep

@Keep
interface OnShelfItemEventListener : OnShelfItemInsertListener, OnShelfItemDeleteListener
