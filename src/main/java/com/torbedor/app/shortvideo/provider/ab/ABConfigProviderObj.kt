/*
 * Answers experiment questions by mapping a logical key to its real key for the current getDG()
 * mode and then reading ABConfig. Each is* check compares the looked-up string with fixed
 * experiment labels.
 */
package com.torbedor.app.shortvideo.provider.ab

import com.torbedor.app.host.api.host
import com.torbedor.eva.main.api.IABConfigProvider
import com.torbedor.utils.db.SPHelperTemp

object ABConfigProviderObj : IABConfigProvider {

    private fun getPopAbValue(): String? {
        return getABValue(IABConfigProvider.POP)
    }

    /**
     * ABConfig's fixed values match only the mapped key. With getDG() != 3, POP becomes
     * POP_SANDBOX and is read from the fetched map, while SHORT_PLAY_SHOW becomes
     * SHORT_PLAY_SHOW_SANDBOX and yields "1".
     */
    override fun getABValue(key: String): String? {
        return ABConfig.getABValue(getRealKey(key))
    }

    // Outside DG mode 3 keys are mapped to their sandbox counterparts; unknown keys map to ""
    fun getRealKey(key: String): String {
        if (host().getDG() != 3) {
            when (key) {
                IABConfigProvider.POP -> {
                    return IABConfigProvider.POP_SANDBOX
                }

                IABConfigProvider.SHORT_PLAY_SHOW -> {
                    return IABConfigProvider.SHORT_PLAY_SHOW_SANDBOX
                }

                IABConfigProvider.AUTO_NEXT -> {
                    return IABConfigProvider.AUTO_NEXT_SANDBOX
                }

                IABConfigProvider.FEEDBACK -> {
                    return IABConfigProvider.FEEDBACK_SANDBOX
                }
            }
            return ""
        }
        return key
    }

    /**
     * With getDG() == 3, POP yields the fixed "exp-1", so this check and
     * isCanShowPopThirdAndFourth both return true.
     */
    override fun isCanShowPopFirstAndSecond(): Boolean =
        "exp-1" == getPopAbValue() || "exp-2" == getPopAbValue()

    override fun isCanShowPopThirdAndFourth(): Boolean =
        "exp-1" == getPopAbValue() || "exp-3" == getPopAbValue()

    override fun isFeedBackExp(): Boolean {
        return "exp-1" == getABValue(IABConfigProvider.FEEDBACK)
    }

    /**
     * The persisted SHORT_PLAY_SHOW value is used only when the mapped lookup returns null.
     */
    override fun isShortPlayShowExp(): Boolean {
        return "1" == (getABValue(IABConfigProvider.SHORT_PLAY_SHOW)
            ?: SPHelperTemp.getInstance().getString("SHORT_PLAY_SHOW", ""))
    }

}
