/*
 * Wraps a fixed-size ExecutorService; tasks beyond the thread count wait in its queue until a
 * thread frees up.
 */
package com.zalrezo.feedback.lib.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池代理：在后台线程执行任务
 */
public class ThreadPoolProxy {
    private final ExecutorService mExecutor;

    public ThreadPoolProxy(int threadCount) {
        mExecutor = Executors.newFixedThreadPool(threadCount);
    }

    public void executeRunnable(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
