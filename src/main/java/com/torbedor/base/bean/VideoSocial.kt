/*
 * Pairs a user name with optional socialize info; both have defaults.
 */
package com.torbedor.base.bean

data class VideoSocial(val user_name: String = "",
                       val socialize_info: SocializeInfo? = null)
