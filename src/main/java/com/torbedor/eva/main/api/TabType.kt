/*
 * Lists the main screen tabs with their pager positions.
 */
package com.torbedor.eva.main.api

enum class TabType(val index : Int) {
    COLLECT(0), MINE(1)
}
