package com.torbedor.incentive.redpackage.newusertask

import com.torbedor.app.account.api.account
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.utils.db.SPHelperTemp

/**
 * The new-user task popup gate: whether its showing waits for the delivery request, and that
 * request's status (-1 = failed or none). On each main-page resume it tells the listener to show
 * the popup (once per install, to a user who agreed to the privacy terms and has an i number) or not.
 */
object NewUserTaskManager {
    const val KEY_NEW_USER_TASK_SHOWED = "new_user_task_showed"

    /**
     * The new-user red packet, in yuan.
     */
    const val NEW_USER_TOTAL_MONEY = "0.3"

    private var showDelay = false
    private var toufangRequestStatus = 0
    private var listener: NewUserTaskListener? = null

    /**
     * Whether the soft-update check has been asked for in this process.
     */
    var updateDialogHasShowed = false

    interface NewUserTaskListener {
        fun notShow()
        fun show(newUserTaskBean: NewUserTaskBean)
    }

    fun setShowDelay(delay: Boolean) {
        showDelay = delay
    }

    fun setToufangRequestStatus(status: Int) {
        toufangRequestStatus = status
    }

    fun setListener(listener: NewUserTaskListener?) {
        this.listener = listener
    }

    fun onResume() {
        val listener = listener ?: return
        // While a delivery is being opened the popup waits, unless that request has failed.
        if (showDelay && toufangRequestStatus != -1) return
        val sp = SPHelperTemp.getInstance()
        if (UserConfig.isPrivacyAgreed && account().name.isNotEmpty() && !sp.getBoolean(KEY_NEW_USER_TASK_SHOWED, false)) {
            sp.setBoolean(KEY_NEW_USER_TASK_SHOWED, true)
            listener.show(NewUserTaskBean(NEW_USER_TOTAL_MONEY))
        } else {
            listener.notShow()
        }
    }
}
