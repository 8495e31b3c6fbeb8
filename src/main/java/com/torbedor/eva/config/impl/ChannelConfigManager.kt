/*
 * Decides whether the running app is in channel review state by combining a locally stored source
 * string, a JSON rule read from app config and keyed by the p2 URL parameter, a fixed channel
 * list, and the p3 version parameter. The answer is computed once into localIsInReviewing when the
 * object is built. mayBeRefreshReviewing recomputes it to detect a change. Any exception along the
 * way counts as not reviewing.
 */
package com.torbedor.eva.config.impl

import com.torbedor.app.net.api.http
import com.torbedor.app.tech.config.AppConfigManager
import com.torbedor.utils.db.SPHelperTemp
import org.json.JSONObject

/**
 * 当前类的作用：获取APP配置中配置的渠道包审核静默包版本号
 *
 * 什么是审核包：
 *              又被称之为静默上线包。是在渠道商店上架正式包之前，
 *              先上架一个没有入口的新版本APP，来进行机器检查或者人工审核，
 *              当审核包上架成功后，再上架正式包。
 */
class ChannelConfigManager {
    /**
     * Must stay declared above localIsInReviewing because property initializers run in order and
     * isInReviewing compares against this value, which would still read 0 if declared later.
     */
    @JvmField
    val defaultParseVersion = -1L

    //本地保存的是否是审核状态
    @JvmField
    var localIsInReviewing: Boolean = isInReviewing()

    //投放用户不走审核状态
    private fun isToufangUser(): Boolean {
        return !SPHelperTemp.getInstance()
            .getString("KEY_TOUFANG_SOURCE", null)
            .isNullOrEmpty()
    }

    //从AppConfig中拿取配置渠道的审核包配置， 如果返回null， 即未配置审核包
    fun getConfigMinVersionByChannel(): Long? {
        val template = AppConfigManager.getConfigString(ConfigConst.CHANNEL_CONFIG, "")
        if (template.isEmpty()) return null
        return try {
            val configChannelObj = JSONObject(template)
            //获取配置的版本号， 如果返回-1L，即配置JSON字段中无当前渠道的字段
            configChannelObj.optLong(http().getUrlParam("p2"), defaultParseVersion)
        } catch (e: Exception) {
            defaultParseVersion
        }
    }

    //华为静默包的支持
    fun isHuawei(): Boolean {
        return when (http().getUrlParam("p2")) {
            "339004" -> true
            "339006" -> true
            "703007" -> true
            "118988" -> true
            else -> false
        }
    }

    //当前是否审核状态
    fun isInReviewing(): Boolean {
        // Example: the rule maps the p2 value to 120; a p3 of 125 gives true, a p3 of 110 gives
        // false, and a non-numeric p3 makes toLong throw, which yields false.
        return try {
            if (isToufangUser()) return false
            //从远程配置中取得当前渠道的审核静默包版本号，如果获取不到值则按华为渠道判断，如果是-1L，说明当前渠道是一个正式包
            val minVersion = getConfigMinVersionByChannel() ?: return isHuawei()

            if (minVersion == defaultParseVersion) return false
            //获取当前安装的应用版本号

            val curAppVersionCode = http().getUrlParam("p3")?.toLong()?: return false
            //当前应用已安装的版本是否满足渠道包的版本号
            curAppVersionCode >= minVersion
        } catch (e: Exception) {
            false
        }
    }

    //刷新审核包的状态
    fun mayBeRefreshReviewing(block: () -> Unit = {}) {
        // The block runs only while the fresh check differs from the cached value, and this method
        // never reassigns that field; any exception from the block is swallowed.
        if (localIsInReviewing != isInReviewing()) try {
            block.invoke()
        } catch (e: Exception) { }
    }
}
