/*
 * Serializable, so it can travel in a Bundle, and its nullable result pairs with isNeedUserInfo in
 * IMine.jumpToLogin.
 */
package com.torbedor.base.router

import org.json.JSONObject
import java.io.Serializable

interface ProviderLoginCallback : Serializable {

    /**
     * 返回登录结果,如果不想获取用户信息，则返回为空
     */
    fun onLoginResult(jsonObject: JSONObject?)
}
