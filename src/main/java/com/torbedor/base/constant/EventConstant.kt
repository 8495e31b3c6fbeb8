/*
 * Declares two string keys, one for toufang observing and one for starting.
 */
package com.torbedor.base.constant

const val KEY_TOUFANG_OBSERVE = "toufangObserve"
const val KEY_TOUFANG_START = "KEY_TOUFANG_START"
