package com.torbedor.incentive.redpackage.newusertask

/**
 * The new-user task popup gate: whether its showing waits for the delivery request, and that
 * request's status (-1 = failed or none).
 */
object NewUserTaskManager {
    private var showDelay = false
    private var toufangRequestStatus = 0

    fun setShowDelay(delay: Boolean) {
        showDelay = delay
    }

    fun setToufangRequestStatus(status: Int) {
        toufangRequestStatus = status
    }
}
