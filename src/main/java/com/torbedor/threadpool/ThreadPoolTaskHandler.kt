package com.torbedor.threadpool

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's shared pool for short background tasks.
 */
object ThreadPoolTaskHandler {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun addTask(task: Runnable) {
        executor.execute(task)
    }
}
