/*
 * Shows a floating tip view on an activity's content with a short shake animation, then hides and
 * detaches it. The tip view is inflated once and kept in mPrivacyTip, so every call reuses it.
 * showReadPhoneStateTip sets its text, then after 300ms detaches it from any earlier parent, adds
 * it near the top of the activity and shakes it, and after 5000ms hides and removes it.
 */
package com.torbedor.base.permission

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.torbedor.eva.base.R
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.Util
import com.torbedor.utils.ViewUtil

object PermissionHead {
    @JvmField
    var mPrivacyTip: View? = null
    /**
     * Shakes horizontally through offsets 0, -10dp, 0, +10dp, 0 over 300ms; repeatCount 2 plays it
     * three times, about 900ms in total.
     */
    private fun privacyAnim(view: View?) {
        if (view == null) return
        val tran = Util.dipToPixel2(10)
        val oa = ObjectAnimator.ofFloat(
            view, "translationX",
            0f, -tran.toFloat(), 0f, tran.toFloat(), 0f
        )
        oa.duration = 300
        oa.repeatCount = 2
        oa.interpolator = LinearInterpolator()
        oa.start()
    }

    fun removeView() {
        val tip = mPrivacyTip ?: return
        val parent = tip.getParent() ?: return
        (parent as ViewGroup).removeView(mPrivacyTip)
    }

    /**
     * 显示读取手机信息权限提示
     */
    fun showReadPhoneStateTip(activity: Activity, tip: String) {
        if (mPrivacyTip == null) mPrivacyTip = View.inflate(
            activity.getApplicationContext(),
            R.layout.layout_privacy_phone_tip, null
        )
        mPrivacyTip?.findViewById<TextView>(R.id.permission_tip)?.setText(tip)
        HandlerUtil.getCurrHandler().postDelayed(Runnable {
            // Detaching comes first because adding a view that still has a parent throws
            // IllegalStateException.
            removeView()
            val lp: FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            lp.topMargin = Util.dipToPixel2(75)
            lp.leftMargin = Util.dipToPixel2(35)
            lp.rightMargin = Util.dipToPixel2(35)
            lp.gravity = Gravity.CENTER_HORIZONTAL
            activity.addContentView(mPrivacyTip, lp)
            ViewUtil.showView(mPrivacyTip)
            privacyAnim(mPrivacyTip)
        }, 300)
        // Hides and detaches after 5000ms, so no activity stays attached to the held view.
        HandlerUtil.getCurrHandler().postDelayed(Runnable {
            ViewUtil.goneView(
                mPrivacyTip
            )
            removeView()
        }, 5000)
    }
}
