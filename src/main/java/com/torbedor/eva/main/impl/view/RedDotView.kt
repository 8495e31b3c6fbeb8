/*
 * A plain view whose whole background is red; its size comes from the layout that holds it.
 */
package com.torbedor.eva.main.impl.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * A red badge dot.
 */
class RedDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        setBackgroundColor(Color.RED)
    }
}
