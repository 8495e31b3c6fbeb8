/*
 * Seeds the collection database with two fixed sets of preset dramas on first run, then later
 * removes one set depending on a stored preference value. init builds both lists and inserts every
 * item into the database as it is created. It then sets a flag so later launches skip seeding.
 * insertPreBook reads the stored "preference" string and deletes the items of the opposite list
 * inside one transaction. It depends on init having filled the lists in the same process, because
 * the lists live only in memory.
 */
package com.torbedor.eva.main.impl.data

import com.torbedor.base.bean.CollectionDramaItem
import com.torbedor.ev.collect.store.ShortPlayDbAdapter
import com.torbedor.utils.db.SPHelperTemp

/*
 * 说明：预安装数据管理
 */
object PreDataManager {

    /**
     * Only an init call that actually seeds fills this list. Otherwise it stays null and
     * insertPreBook deletes nothing.
     */
    @JvmField
    var mListBoy: ArrayList<CollectionDramaItem>? = null
    @JvmField
    var mListGirl: ArrayList<CollectionDramaItem>? = null

    /**
     * 预装视频sp, 防止多次插入
     */
    const val PRE_INSTALL_VIDEO = "pre_install_video"

    const val TOUFANG_PREFERENCE_WOMAN = "a2b3288c3290"
    const val TOUFANG_PREFERENCE_MAN = "a2b3288c3289"

    /**
     * Sets watch progress to 1 and hotPlay to 1, then inserts the item immediately, so building
     * the lists also writes to the database. The insert is skipped when getInstance returns null.
     */
    private fun getBookItem(bookId: String, name: String, imgUrl: String): CollectionDramaItem {
        val bookItem = CollectionDramaItem()
        bookItem.collectionId = bookId
        bookItem.collectionName = name
        bookItem.coverPath = imgUrl // 封面
        bookItem.currentWatchIndex = 1 // 观看进度
        bookItem.hotPlay = 1
        ShortPlayDbAdapter.getInstance()?.insertCollection(bookItem)
        return bookItem
    }

    fun init() {
        val hasInstall = SPHelperTemp.getInstance().getBoolean(PRE_INSTALL_VIDEO, false)
        if (!hasInstall) {
            mListBoy = arrayListOf()
            mListBoy?.apply {
                add(getBookItem("54000041", "我进入了低价世界", "https://images.example/group61/M00/A5/9A/CmQUOGSBeoSEbM5NAAAAAOqgDpc26764661.jpeg?v=XqfUTPjs&t=CmQUOGSBeoQ."))
                add(getBookItem("54000044", "我从1980来", "https://images.example/group61/M00/9F/FB/CmQUOWR4m9KEIv-QAAAAAGpmvjQ16036636.jpeg?v=58JDAbX4&t=CmQUOWR4m9I."))
                add(getBookItem("54000113", "我开启了上帝之眼", "https://images.example/group61/M00/A6/CA/CmQUOWSC43qEMu4wAAAAAOtmxog17929157.jpeg?v=qmahkBlC&t=CmQUOWSC43o."))
            }
            mListGirl = arrayListOf()
            mListGirl?.apply {
                add(getBookItem("54000092", "顾总的独宠小娇妻", "https://images.example/group61/M00/9F/FB/CmQUOWR4m_CEHYIvAAAAAOJvFMM74218172.jpeg?v=hGFkStTF&t=CmQUOWR4m_A."))
                add(getBookItem("54000086", "前妻的诱惑", "https://images.example/group61/M00/78/5C/CmQUOGQ87qeEPm_SAAAAAHjQqo424870557.jpeg?v=O43-GyID&t=CmQUOGQ87qc."))
                add(getBookItem("54000099", "豪门爹地找上门", "https://images.example/group61/M00/9F/FB/CmQUOWR4m_OEFdu4AAAAAJWY7Qw96944376.jpeg?v=EwCM2sU0&t=CmQUOWR4m_M."))
            }
            // The flag is set only after both lists have been built and inserted. If seeding
            // throws partway through, the flag stays false and the next launch seeds again.
            SPHelperTemp.getInstance().setBoolean(PRE_INSTALL_VIDEO, true)
        }
    }

    fun insertPreBook(tfBookId: String?) {
        // The woman value removes the boy list, and the man value removes the girl list. Any other
        // value, including the empty default, changes nothing.
        if (TOUFANG_PREFERENCE_WOMAN == SPHelperTemp.getInstance().getString("preference", "")) {
            if (mListBoy != null && mListBoy!!.isNotEmpty()) {
                // Running the deletes in one transaction removes the whole list as a unit. Each
                // call fetches the adapter instance again.
                ShortPlayDbAdapter.getInstance()?.beginTransaction()
                for (i in 0 until mListBoy!!.size) {
                    // The non-null assertion holds for items made by getBookItem, which always set
                    // collectionId from a non-null bookId.
                    ShortPlayDbAdapter.getInstance()?.deleteCollection(mListBoy!![i].collectionId!!)
                }
                ShortPlayDbAdapter.getInstance()?.setTransactionSuccessful()
                ShortPlayDbAdapter.getInstance()?.endTransaction()
            }
        } else if (TOUFANG_PREFERENCE_MAN == SPHelperTemp.getInstance()
                .getString("preference", "")
        ) {
            if (mListGirl != null && mListGirl!!.isNotEmpty()) {
                ShortPlayDbAdapter.getInstance()?.beginTransaction()
                for (i in 0 until mListGirl!!.size) {
                    ShortPlayDbAdapter.getInstance()?.deleteCollection(mListGirl!![i].collectionId!!)
                }
                ShortPlayDbAdapter.getInstance()?.setTransactionSuccessful()
                ShortPlayDbAdapter.getInstance()?.endTransaction()
            }
        }

    }
}
