/*
 * Stand-in for the host program's thread pool, which no registry serves. It is a small working
 * replacement written from its callers in this project: each run(Runnable) is queued and done on
 * one of at most maxThreads daemon threads.
 */
package com.tivoli.netview.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Category;

public class ThreadPool
{
    static final Category log = Category.getInstance(ThreadPool.class.getName());

    private final ThreadPoolExecutor executor;

    /**
     * @param minThreads     threads kept while idle (the pool lets every thread end when idle)
     * @param maxThreads     most threads running tasks at once
     * @param spawnThreshold not used: a thread is started whenever a task arrives and fewer than
     *                       maxThreads run
     * @param idleMs         how long an idle thread waits for work before it ends
     */
    public ThreadPool(int minThreads, int maxThreads, double spawnThreshold, int idleMs) {
        executor = new ThreadPoolExecutor(maxThreads, maxThreads, idleMs, TimeUnit.MILLISECONDS,
                                          new LinkedBlockingQueue(), new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "ThreadPool worker");
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Queues task; it runs as soon as a thread is free. Never blocks.
     */
    public void run(final Runnable task) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    log.error("Task " + task + " failed", t);
                }
            }
        });
    }
}
