package com.torbedor.router.annotation

/**
 * Groups a provider under a module name. A mark only: providers are registered explicitly.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Module(val value: String)
