package com.torbedor.base

import androidx.appcompat.app.AppCompatActivity

/**
 * The base of the app's activities.
 */
open class EvaActivity : AppCompatActivity()
