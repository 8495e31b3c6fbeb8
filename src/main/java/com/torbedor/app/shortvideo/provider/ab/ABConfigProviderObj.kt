package com.torbedor.app.shortvideo.provider.ab

import com.torbedor.app.host.api.host
import com.torbedor.eva.main.api.IABConfigProvider
import com.torbedor.utils.db.SPHelperTemp

object ABConfigProviderObj : IABConfigProvider {

    private fun getPopAbValue(): String? {
        return getABValue("video_pop")
    }

    override fun getABValue(key: String): String? {
        return ABConfig.getABValue(getRealKey(key))
    }

    // Outside DG mode 3 keys are mapped to their sandbox counterparts; unknown keys map to ""
    fun getRealKey(key: String): String {
        if (host().getDG() != 3) {
            when (key) {
                "video_pop" -> {
                    return "video_pop"
                }

                "f_42AA82B91FC44684B383F1B7A99550F1" -> {
                    return "f_22753F7FFAA04035B946632D20A4B15D"
                }

                "auto_next" -> {
                    return "auto_next"
                }

                "f_7E7B829CD3BE4196824B20C9C8E22593" -> {
                    return "f_45E681DC373144E48162C4951E5C91C9"
                }
            }
            return ""
        }
        return key
    }

    /**
     * exp-1 enables all four pops, exp-2 only the first and second, and exp-3 only the third and
     * fourth.
     */
    override fun isCanShowPopFirstAndSecond(): Boolean =
        "exp-1" == getPopAbValue() || "exp-2" == getPopAbValue()

    override fun isCanShowPopThirdAndFourth(): Boolean =
        "exp-1" == getPopAbValue() || "exp-3" == getPopAbValue()

    override fun isFeedBackExp(): Boolean {
        return "exp-1" == getABValue("f_7E7B829CD3BE4196824B20C9C8E22593")
    }

    /**
     * The saved SHORT_PLAY_SHOW value is read only when the lookup returns null. If nothing is
     * saved, the default "" gives false.
     */
    override fun isShortPlayShowExp(): Boolean {
        return "1" == (getABValue("f_42AA82B91FC44684B383F1B7A99550F1")
            ?: SPHelperTemp.getInstance().getString("SHORT_PLAY_SHOW", ""))
    }

}
