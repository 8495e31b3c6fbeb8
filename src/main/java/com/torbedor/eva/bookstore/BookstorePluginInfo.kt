/*
 * Holds a single constant naming the bookstore shortplay plugin.
 */
package com.torbedor.eva.bookstore

object BookstorePluginInfo {
    const val PLUGIN_NAME = "plugin_bookstore_shortplay"
}
