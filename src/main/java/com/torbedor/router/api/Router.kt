package com.torbedor.router.api

import androidx.fragment.app.Fragment
import java.util.concurrent.ConcurrentHashMap

/**
 * Path to provider instance, or path to fragment class (a new fragment per lookup). Providers and
 * fragments are registered at start-up; an unknown path gives null.
 */
class Router private constructor() {

    private val providers = ConcurrentHashMap<String, Any>()
    private val fragments = ConcurrentHashMap<String, Class<out Fragment>>()

    fun register(path: String, provider: Any) {
        providers[path] = provider
    }

    fun registerFragment(path: String, fragment: Class<out Fragment>) {
        fragments[path] = fragment
    }

    fun getProvider(path: String): Any? = providers[path]

    fun getFragment(path: String): Fragment? =
        fragments[path]?.getDeclaredConstructor()?.newInstance()

    companion object {
        private val INSTANCE = Router()

        @JvmStatic
        fun getInstance(): Router = INSTANCE
    }
}
