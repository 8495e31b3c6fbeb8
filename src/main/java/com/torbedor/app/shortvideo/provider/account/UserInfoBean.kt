package com.torbedor.app.shortvideo.provider.account

import com.google.gson.annotations.SerializedName

/**
 * The simple user: when the account was created (epoch seconds).
 */
data class UserInfoBean(@SerializedName("create_time") val createTime: Long = 0L)
