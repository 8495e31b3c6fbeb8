/*
 * Declares shelf operations located at PATH: query, upsert, update and delete of
 * CollectionDramaItem records keyed by collectId. It also covers back-press and config hooks, tab
 * navigation by name or index, and listeners added and removed in matching pairs by kind.
 */
package com.torbedor.base.router

import android.content.ContentValues
import com.torbedor.base.bean.CollectionDramaItem
import com.torbedor.base.listener.OnShelfItemDeleteListener
import com.torbedor.base.listener.OnShelfItemEventListener
import com.torbedor.base.listener.OnShelfItemInsertListener
import com.torbedor.router.api.IScalableProvider
import com.torbedor.router.api.insOrNull

interface ICollectProvider : IScalableProvider {
    companion object {
        const val PATH =
            "/plugin/pluginwebdiff_hometab_fengyi_eva/feed/PlayerVideoViewProviderImpl"

        fun insOrNull() =
            PATH.insOrNull<ICollectProvider>()
    }

    fun onBackPressed(): Boolean
    fun onConfigRequestSuccess()

    /**
     * Works with a non-null collectId and a ContentValues bag of the fields to change, returning
     * an Int from the implementation.
     */
    fun updateCollectInfoById(collectId: String, updateValues: ContentValues): Int
    fun deleteCollectInShelf(collectId: String): Int
    /**
     * Both query forms may return null, so callers must handle null as well as an empty result,
     * and inShelf alone accepts a null id.
     */
    fun queryAllShelfCollect(): Collection<CollectionDramaItem>?
    fun queryAllShelfCollectList(): List<CollectionDramaItem>?
    fun queryShelfCollect(collectId: String): CollectionDramaItem?
    fun inShelf(collectId: String?): Boolean
    /**
     * Inserts or updates a record in one call, returning a Long from the implementation.
     */
    fun upsertCollectToShelf(collectionDramaItem: CollectionDramaItem): Long

    /**
     * Each add method here has a remove counterpart for the same listener type, and the remove
     * must be passed the same instance.
     */
    fun addOnShelfInsertListener(onShelfItemInsertListener: OnShelfItemInsertListener)
    fun addOnShelfDeleteListener(onShelfItemDeleteListener: OnShelfItemDeleteListener)
    fun addOnShelfEventListener(onShelfItemEventListener: OnShelfItemEventListener)


    fun removeOnShelfInsertListener(onShelfItemInsertListener: OnShelfItemInsertListener)
    fun removeOnShelfDeleteListener(onShelfItemDeleteListener: OnShelfItemDeleteListener)
    fun removeOnShelfEventListener(onShelfItemEventListener: OnShelfItemEventListener)

    /**
     * The tab name and index getters may return null, so check before passing a value back to
     * toTabByName or toTabByIndex.
     */
    fun getCurrentTabName(): String?
    fun toTabByName(name: String)

    fun getTabIndex(): Int?
    fun toTabByIndex(index: Int)

}
