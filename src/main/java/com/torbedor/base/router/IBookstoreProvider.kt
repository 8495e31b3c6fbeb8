/*
 * Declares no members of its own, and the companion's insOrNull resolves it from PATH, so any
 * features come through IScalableProvider.
 */
package com.torbedor.base.router

import com.torbedor.router.api.IScalableProvider
import com.torbedor.router.api.insOrNull

interface IBookstoreProvider : IScalableProvider {
    companion object {
        const val PATH =
            "/plugin/plugin_bookstore_shortplay/bookStore/BookStoreProviderImpl"

        fun insOrNull() =
            PATH.insOrNull<IBookstoreProvider>()
    }
}
