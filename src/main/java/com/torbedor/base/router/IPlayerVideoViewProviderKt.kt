/*
 * playerVideoViewProvider() resolves IPlayerVideoViewProvider from its PATH through insWithNpe,
 * and JvmName names the Java class IPlayerVideoViewProviderKt.
 */
@file:JvmName("IPlayerVideoViewProviderKt")

package com.torbedor.base.router

import com.torbedor.router.api.insWithNpe

fun playerVideoViewProvider() =
    IPlayerVideoViewProvider.PATH.insWithNpe<IPlayerVideoViewProvider>()
