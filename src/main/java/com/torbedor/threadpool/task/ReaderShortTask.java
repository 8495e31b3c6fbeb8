package com.torbedor.threadpool.task;

import com.torbedor.utils.LOG;

/**
 * A short pool task: runs the body and logs what it throws, so the pool thread survives.
 */
public class ReaderShortTask implements Runnable {

    private final Runnable mRunnable;

    public ReaderShortTask(Runnable runnable) {
        mRunnable = runnable;
    }

    @Override
    public void run() {
        try {
            mRunnable.run();
        } catch (Throwable e) {
            LOG.E("ReaderShortTask", "task failed", e);
        }
    }
}
