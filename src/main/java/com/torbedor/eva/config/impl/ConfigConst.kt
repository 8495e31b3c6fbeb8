package com.torbedor.eva.config.impl

//配置keys
object ConfigConst {
    /**
     * Its value is parsed as a JSON object keyed by the p2 parameter.
     */
    const val CHANNEL_CONFIG = "match_market_check_rule"

    /**
     * The new-user red packet, in yuan.
     */
    const val NEW_USER_TOTAL_MONEY = "new_user_total_money"
}
