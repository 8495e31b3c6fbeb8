/*
 * Shared executors for client bidding: a fixed-size thread pool for background work and a Handler
 * on the main looper for UI work. One method chains the two by posting to the main thread from a
 * pool thread.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CBThreadUtils {

    // 线程池中线程的维持时间（秒）
    public static final int KEEP_ALIVE_SECONDS = 30;
    // 线程池任务队列容量
    public static final int QUEUE_CAPACITY = 128;
    /**
     * 当前设备可用处理器核心数
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 线程池中能够容纳同时执行的最大线程数，此值必须大于等于1
     */
    public static final int MAX_POOL_SIZE = Math.max(CPU_COUNT, 5);
    /**
     * Core and maximum sizes are equal, so the pool runs MAX_POOL_SIZE threads, for example 5 on a
     * 4-core device and 8 on an 8-core one. Once all threads are busy and 128 tasks are waiting,
     * execute rejects new tasks with RejectedExecutionException.
     */
    public static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            MAX_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 运行到线程池
     */
    public static void runOnThreadPool(Runnable runnable) {
        threadPool.execute(runnable);
    }

    /**
     * 在主线程中运行 Runnable
     */
    public static void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 放在一个可以在线程池中运行的 runnable 中再在主线程中运行
     */
    public static void runOnUIThreadByThreadPool(final Runnable runnable) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                getMainHandler().post(runnable);
            }
        });
    }

    /**
     * 执行 Callable，返回异步结果 Future
     */
    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        // Exceptions thrown by the callable are held in the returned Future and surface from
        // get().
        return threadPool.submit(callable);
    }

}
