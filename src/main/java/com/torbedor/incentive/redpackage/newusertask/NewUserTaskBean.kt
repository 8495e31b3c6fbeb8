package com.torbedor.incentive.redpackage.newusertask

/**
 * The new-user task reward.
 */
data class NewUserTaskBean(val totalMoney: String)
