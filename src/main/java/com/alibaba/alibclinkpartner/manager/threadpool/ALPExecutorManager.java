/*
 * Runs background tasks on one shared cached thread pool, which reuses idle threads and creates
 * new ones when all are busy.
 */
package com.alibaba.alibclinkpartner.manager.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ALPExecutorManager {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void postAsyncTask(Runnable task) {
        executor.execute(task);
    }
}
