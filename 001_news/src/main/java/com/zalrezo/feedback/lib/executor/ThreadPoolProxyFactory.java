/*
 * Lazily creates one shared three-thread pool; synchronized so concurrent first calls still get
 * the same instance.
 */
package com.zalrezo.feedback.lib.executor;

public class ThreadPoolProxyFactory {
    private static ThreadPoolProxy sNormalThreadPool;

    public static synchronized ThreadPoolProxy getNormalThreadPool() {
        if (sNormalThreadPool == null) {
            sNormalThreadPool = new ThreadPoolProxy(3);
        }
        return sNormalThreadPool;
    }
}
