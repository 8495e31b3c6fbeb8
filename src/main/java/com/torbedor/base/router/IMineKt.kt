/*
 * mine() resolves IMine from its PATH through insWithNpe, and JvmName lets Java call it as
 * IMineKt.mine().
 */
@file:JvmName("IMineKt")

package com.torbedor.base.router

import com.torbedor.router.api.insWithNpe

fun mine() =
    IMine.PATH.insWithNpe<IMine>()
