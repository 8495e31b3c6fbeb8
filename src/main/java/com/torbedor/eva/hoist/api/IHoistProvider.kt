/*
 * Declares the hoist module contract that callers reach through the companion's insOrNull router
 * lookup. Because that lookup returns a nullable result, every caller has to handle the case where
 * no implementation is found.
 */
package com.torbedor.eva.hoist.api

import android.content.Context
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull
import org.json.JSONObject

interface IHoistProvider : IProvider {
    companion object {
        const val MODULE = "hoist"
        /**
         * Built from MODULE twice, giving /main/hoist/hoist/, which is the path insOrNull passes
         * to the router lookup.
         */
        const val PATH = "/main/$MODULE/$MODULE/"
        fun insOrNull(): IHoistProvider? {
            return insOrNull(
                IHoistProvider::class,
                PATH
            )
        }
    }

    /**
     * 获取投放数据
     */
    fun getHoistData(context: Context, firstRequest: Boolean)

    /**
     * 补偿
     */
    fun compensation(json: JSONObject)

    /**
     * 判断是否开启投放
     */
    fun toufangStarted(): Boolean

    /**
     * 发送埋点
     */

    fun sendEvent(eventName: String, reqResult: String, errMsg: String = "")

    /**
     * 获取访客ID
     */
    fun getVisitorId()

    /**
     * 投放ID
     */
    fun getToufangId(): String?

    /**
     * APP启动时间
     */
    fun setApplicationTime(value: Long)
}
