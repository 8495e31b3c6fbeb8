package com.torbedor.router.api

import kotlin.reflect.KClass

/**
 * The provider at path if it is a clazz, else null.
 */
fun <T : Any> insOrNull(clazz: KClass<T>, path: String): T? {
    val provider = Router.getInstance().getProvider(path)
    return if (clazz.java.isInstance(provider)) clazz.java.cast(provider) else null
}

/**
 * The provider at this path if it is a T, else null.
 */
inline fun <reified T> String.insOrNull(): T? = Router.getInstance().getProvider(this) as? T

/**
 * The provider at this path; a NullPointerException when none of type T is registered there.
 */
inline fun <reified T> String.insWithNpe(): T =
    insOrNull<T>() ?: throw NullPointerException("no provider at $this")
