/*
 * Declares the contract for reading A/B experiment values by key and the boolean experiment checks
 * built on them, along with the route path and the key constants. The companion joins these
 * constants into comma-separated strings. ABKey and ABKeySandBox carry the feature keys, and ABId
 * and ABIdSandBox carry the id keys.
 */
package com.torbedor.eva.main.api

interface IABConfigProvider {

    /**
     * 获取AB测值
     */
    fun getABValue(key: String): String?

    companion object {
        const val PATH = "/main/main/ab/"

        const val POP = "video_pop"
        const val POP_SANDBOX = "video_pop"
        const val SHORT_PLAY_SHOW = "f_42AA82B91FC44684B383F1B7A99550F1"
        const val SHORT_PLAY_SHOW_SANDBOX = "f_22753F7FFAA04035B946632D20A4B15D"
        const val PLAY_OPT = "f_5CF838B142494A5B9699B23B6ACBB415"
        const val AUTO_NEXT = "auto_next"
        const val PLAY_URL_OPT = "f_E4BBED52C91742BA8E8F858F43C3256C"
        const val AUTO_NEXT_SANDBOX = "auto_next"
        const val FEEDBACK = "f_7E7B829CD3BE4196824B20C9C8E22593"
        const val FEEDBACK_SANDBOX = "f_45E681DC373144E48162C4951E5C91C9"

        // The keys are joined by commas with no spaces. PLAY_OPT and PLAY_URL_OPT appear in both
        // this list and the sandbox list.
        val ABKey: String
            get() = "$FEEDBACK,$SHORT_PLAY_SHOW,$PLAY_OPT,$PLAY_URL_OPT"

        val ABKeySandBox: String
            get() = "$FEEDBACK_SANDBOX,$SHORT_PLAY_SHOW_SANDBOX,$PLAY_OPT,$PLAY_URL_OPT"

        // This resolves to "auto_next,video_pop". ABIdSandBox yields the same string, because each
        // sandbox constant here holds the same value as its normal one.
        val ABId: String
            get() = "$AUTO_NEXT,$POP"

        val ABIdSandBox: String
            get() = "$AUTO_NEXT_SANDBOX,$POP_SANDBOX"
    }

    /**
     * 首页开屏弹窗第1，2新客户实验组true，对照组false
     */
    fun isCanShowPopFirstAndSecond(): Boolean

    /**
     * 首页开屏弹窗第3，4实验组true，对照组false
     */
    fun isCanShowPopThirdAndFourth(): Boolean

    /**
     * 意见反馈, 实验组true, 对照组false
     */
    fun isFeedBackExp(): Boolean

    /**
     * 短剧曝光, 实验组true显示, 对照组false不显示
     */
    fun isShortPlayShowExp(): Boolean
}
