/*
 * Declares an ad-position contract where parameters and results travel as Bundles, with a Callback
 * for replies given later. It has hooks for resume, show, hide, dismiss and destroy, plus generic
 * transact entry points.
 */
package com.torbedor.base.listener

import android.app.Activity
import android.os.Bundle
import android.view.View

interface IAdPosManager {
    fun setExtras(param: Bundle?)

    fun getAdView(activity: Activity?, param: Bundle?): View?

    fun loadAd(ac: Activity?, bundle: Bundle?)

    fun loadAd(ac: Activity?, bundle: Bundle?, callback: Callback?): Bundle?

    fun onAdResume(activity: Activity?, param: Bundle?): Bundle?

    fun onAdDismiss(activity: Activity?, param: Bundle?): Bundle?

    fun onAdShow(activity: Activity?, param: Bundle?): Bundle?

    fun onAdHide(activity: Activity?, param: Bundle?): Bundle?

    fun onDestroy()

    /**
     * Generic request entry that takes and returns a Bundle; the reply may also come back through
     * callback.
     */
    fun transact(param: Bundle?, callback: Callback?): Bundle?

    /**
     * 返回除bundle之外的对象
     * @param action 请求的方法
     * @param in 参数
     * @param callback callback
     */
    fun transactObject(action: Int, `in`: Any?, callback: Callback?): Any?
}
