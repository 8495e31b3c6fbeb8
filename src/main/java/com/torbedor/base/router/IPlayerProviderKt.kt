/*
 * playerProvider() resolves IPlayerProvider from its PATH through insWithNpe, and JvmName names
 * the Java class IPlayerProviderKt.
 */
@file:JvmName("IPlayerProviderKt")

package com.torbedor.base.router

import com.torbedor.router.api.insWithNpe

fun playerProvider() =
    IPlayerProvider.PATH.insWithNpe<IPlayerProvider>()
