package com.torbedor.router.annotation

/**
 * The path a provider or fragment answers to. A mark only: see Router.register.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Route(val path: String)
