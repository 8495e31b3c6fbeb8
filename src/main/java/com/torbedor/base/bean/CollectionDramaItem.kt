package com.torbedor.base.bean

/**
 * One drama on the shelf.
 */
class CollectionDramaItem {
    var collectionId: String? = null
    var collectionName: String? = null
    var coverPath: String? = null
    var currentWatchIndex: Int = 0
    var hotPlay: Int = 0
}
