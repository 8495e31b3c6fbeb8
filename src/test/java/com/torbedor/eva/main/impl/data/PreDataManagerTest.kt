/*
 * Robolectric test of PreDataManager's preinstall into the ShortPlayDbAdapter shelf. The test
 * checks two things: once a woman preference is stored, insertPreBook leaves only the girls list
 * on the shelf, and a second init inserts nothing. takeOff both checks and removes shelf entries,
 * so each assertion changes the state the next one sees.
 */
package com.torbedor.eva.main.impl.data

import com.torbedor.ev.collect.store.ShortPlayDbAdapter
import com.torbedor.utils.db.SPHelperTemp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreDataManagerTest {
    private val boys = listOf("54000041", "54000044", "54000113")
    private val girls = listOf("54000092", "54000086", "54000099")

    /** 1 for each id that was on the shelf (and is now taken off). */
    private fun takeOff(ids: List<String>) = ids.map { ShortPlayDbAdapter.getInstance()!!.deleteCollection(it) }

    @Test
    fun preinstallsSixDramasOnceAndDropsTheUnpreferredList() {
        PreDataManager.init()
        SPHelperTemp.getInstance().setString("preference", PreDataManager.TOUFANG_PREFERENCE_WOMAN)
        PreDataManager.insertPreBook("54000092")
        assertEquals(listOf(0, 0, 0), takeOff(boys))
        // The three girls ids were on the shelf, and the boys ids were already gone after
        // insertPreBook.
        assertEquals(listOf(1, 1, 1), takeOff(girls))

        // Installed already: a second init inserts nothing.
        PreDataManager.init()
        // The girls were taken off just above, so if the second init had reinserted them this
        // would read 1 for each id.
        assertEquals(listOf(0, 0, 0), takeOff(girls))
    }

}
