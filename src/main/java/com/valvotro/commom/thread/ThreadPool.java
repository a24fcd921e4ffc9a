/*
 * Holds one shared cached thread pool, created on first use, that runs the Runnables callers
 * submit.
 */
package com.valvotro.commom.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

    static volatile ThreadPool instance = null;

    ExecutorService executor = null;

    private ThreadPool() {
        executor = Executors.newCachedThreadPool();
    }

    public static ThreadPool getInstance() {
        // Double-checked locking: volatile on instance makes a fully built pool visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    /**
     * An exception thrown by the task is captured in the returned Future and surfaces only from
     * its get().
     */
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
