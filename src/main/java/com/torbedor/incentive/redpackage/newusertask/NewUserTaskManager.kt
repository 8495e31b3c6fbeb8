package com.torbedor.incentive.redpackage.newusertask

import com.torbedor.app.account.api.account
import com.torbedor.app.tech.config.AppConfigManager
import com.torbedor.eva.config.impl.ConfigConst
import com.torbedor.eva.main.impl.config.UserConfig
import com.torbedor.utils.db.SPHelperTemp

/**
 * The new-user task popup gate: whether its showing waits for the delivery request, and that
 * request's status (-1 = failed or none). On each main-page resume it tells the listener to show
 * the popup (until NewUserTaskView has shown it, to a user who agreed to the privacy terms and has an
 * i number, once the synced app config holds the amount) or not.
 */
object NewUserTaskManager {
    const val KEY_NEW_USER_TASK_SHOWED = "new_user_task_showed"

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
        val money = AppConfigManager.getConfigString(ConfigConst.NEW_USER_TOTAL_MONEY, "")
        if (UserConfig.isPrivacyAgreed && account().name.isNotEmpty() && money.isNotEmpty() &&
            !sp.getBoolean(KEY_NEW_USER_TASK_SHOWED, false)
        ) {
            listener.show(NewUserTaskBean(money))
        } else {
            listener.notShow()
        }
    }
}
