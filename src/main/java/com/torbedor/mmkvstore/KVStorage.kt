package com.torbedor.mmkvstore

import android.content.Context
import android.content.SharedPreferences
import com.torbedor.utils.ContextUtils

/**
 * Named key/value stores on SharedPreferences. Subclasses keep their keys in one named store.
 */
open class KVStorage {
    companion object {
        @JvmStatic
        fun obtainSP(name: String): SharedPreferences =
            ContextUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

        @JvmStatic
        fun obtainEditor(name: String): SharedPreferences.Editor = obtainSP(name).edit()

        @JvmStatic
        fun doCommit(editor: SharedPreferences.Editor) {
            editor.commit()
        }
    }
}
