package com.torbedor.eva.main.impl.util

import android.app.Activity
import com.torbedor.base.permission.PermissionHead
import com.torbedor.eva.main.impl.R

/**
 * The tip that explains the phone-state permission while the system asks for it.
 */
object PermissonUtils {

    fun showPrivacyPopupWindow(activity: Activity?) {
        activity ?: return
        PermissionHead.showReadPhoneStateTip(activity, activity.getString(R.string.rationale_location_contacts))
    }

    fun dismissPrivacyPopupWindow() {
        PermissionHead.removeView()
    }
}
