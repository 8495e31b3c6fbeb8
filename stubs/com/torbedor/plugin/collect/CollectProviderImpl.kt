// Stand-in for the home-tab collect plugin (ICollectProvider at its Router path): it keeps the
// current sub-tab name (starting at "RECOMMENDED") and has no back press of its own. Members that
// no code calls throw UnsupportedOperationException.
package com.torbedor.plugin.collect

import android.content.ContentValues
import com.torbedor.base.bean.CollectionDramaItem
import com.torbedor.base.listener.OnShelfItemDeleteListener
import com.torbedor.base.listener.OnShelfItemEventListener
import com.torbedor.base.listener.OnShelfItemInsertListener
import com.torbedor.base.router.ICollectProvider

class CollectProviderImpl : ICollectProvider {

    private var currentTabName = "RECOMMENDED"

    override fun onBackPressed() = false
    override fun onConfigRequestSuccess() {}
    override fun getCurrentTabName(): String = currentTabName
    override fun toTabByName(name: String) {
        currentTabName = name
    }

    override fun updateCollectInfoById(collectId: String, updateValues: ContentValues): Int = throw UnsupportedOperationException()
    override fun deleteCollectInShelf(collectId: String): Int = throw UnsupportedOperationException()
    override fun queryAllShelfCollect(): Collection<CollectionDramaItem>? = throw UnsupportedOperationException()
    override fun queryAllShelfCollectList(): List<CollectionDramaItem>? = throw UnsupportedOperationException()
    override fun queryShelfCollect(collectId: String): CollectionDramaItem? = throw UnsupportedOperationException()
    override fun inShelf(collectId: String?): Boolean = throw UnsupportedOperationException()
    override fun upsertCollectToShelf(collectionDramaItem: CollectionDramaItem): Long = throw UnsupportedOperationException()
    override fun addOnShelfInsertListener(onShelfItemInsertListener: OnShelfItemInsertListener) = throw UnsupportedOperationException()
    override fun addOnShelfDeleteListener(onShelfItemDeleteListener: OnShelfItemDeleteListener) = throw UnsupportedOperationException()
    override fun addOnShelfEventListener(onShelfItemEventListener: OnShelfItemEventListener) = throw UnsupportedOperationException()
    override fun removeOnShelfInsertListener(onShelfItemInsertListener: OnShelfItemInsertListener) = throw UnsupportedOperationException()
    override fun removeOnShelfDeleteListener(onShelfItemDeleteListener: OnShelfItemDeleteListener) = throw UnsupportedOperationException()
    override fun removeOnShelfEventListener(onShelfItemEventListener: OnShelfItemEventListener) = throw UnsupportedOperationException()
    override fun getTabIndex(): Int? = throw UnsupportedOperationException()
    override fun toTabByIndex(index: Int) = throw UnsupportedOperationException()
}
