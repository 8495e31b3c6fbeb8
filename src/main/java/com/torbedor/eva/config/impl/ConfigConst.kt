package com.torbedor.eva.config.impl

//配置keys
object ConfigConst {
    /**
     * Its value is parsed as a JSON object keyed by the p2 parameter.
     */
    const val CHANNEL_CONFIG = "match_market_check_rule"
}
