/*
 * Keeps the collected dramas in one SQLite table keyed by collection id, behind one lazily built
 * helper that uses the application context. getInstance returns null until ContextUtils holds a
 * context; after that, every call returns the same helper. Because insertCollection replaces a row
 * with the same id, saving an item twice updates it rather than duplicating it. The transaction
 * methods wrap the writable database's own, so callers pair begin with end and mark success in
 * between to batch several writes.
 */
package com.torbedor.ev.collect.store

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torbedor.base.bean.CollectionDramaItem
import com.torbedor.utils.ContextUtils

/**
 * The shelf: the collected dramas in the SQLite table "shelf", one row per collection id.
 */
class ShortPlayDbAdapter private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // collection_id is the primary key, which is what lets CONFLICT_REPLACE in
        // insertCollection overwrite a row instead of adding a second one.
        db.execSQL(
            "CREATE TABLE $TABLE_SHELF ($COLUMN_ID TEXT PRIMARY KEY, $COLUMN_NAME TEXT, " +
                "$COLUMN_COVER TEXT, $COLUMN_WATCH_INDEX INTEGER, $COLUMN_HOT_PLAY INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Inserts or replaces the row of the item's collection id; the row id, or -1 on failure.
     */
    fun insertCollection(item: CollectionDramaItem): Long {
        val values = ContentValues()
        values.put(COLUMN_ID, item.collectionId)
        values.put(COLUMN_NAME, item.collectionName)
        values.put(COLUMN_COVER, item.coverPath)
        values.put(COLUMN_WATCH_INDEX, item.currentWatchIndex)
        values.put(COLUMN_HOT_PLAY, item.hotPlay)
        return writableDatabase.insertWithOnConflict(
            TABLE_SHELF, null, values, SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * The number of rows deleted (0 or 1).
     */
    fun deleteCollection(collectionId: String): Int =
        writableDatabase.delete(TABLE_SHELF, "$COLUMN_ID = ?", arrayOf(collectionId))

    fun beginTransaction() = writableDatabase.beginTransaction()

    fun setTransactionSuccessful() = writableDatabase.setTransactionSuccessful()

    fun endTransaction() = writableDatabase.endTransaction()

    companion object {
        const val DB_NAME = "short_play.db"
        const val DB_VERSION = 1
        const val TABLE_SHELF = "shelf"
        const val COLUMN_ID = "collection_id"
        const val COLUMN_NAME = "collection_name"
        const val COLUMN_COVER = "cover_path"
        const val COLUMN_WATCH_INDEX = "current_watch_index"
        const val COLUMN_HOT_PLAY = "hot_play"

        private var instance: ShortPlayDbAdapter? = null

        /**
         * The shelf of the application context; null before the context is set.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ShortPlayDbAdapter? {
            val context = ContextUtils.getContext() ?: return null
            // Built once, on the context held by ContextUtils, so later calls share the same open
            // database.
            if (instance == null) instance = ShortPlayDbAdapter(context)
            return instance
        }
    }
}
