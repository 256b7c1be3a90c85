/*
 * Shares one pool of five threads for fire-and-forget work: joinTaskPool runs a Runnable,
 * joinTaskPoolCall submits a Callable and returns its Future. The pool is built when the class
 * loads; extra tasks queue in the executor.
 */
package com.evvelin.jyd.main.btl;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 执行一定的任务线程执行后不保持链接的方式的线程
 */
public class TaskThreadPool {
    private static int MAX_SIZE = 5;

    private static ExecutorService executor = Executors.newFixedThreadPool(MAX_SIZE);

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * 把任务放到线程池中
     */
    public static void joinTaskPool(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * 把需要返回值的任务放到线程池中
     */
    public static Future<String> joinTaskPoolCall(Callable<String> callable) {
        return getExecutor().submit(callable);
    }

}
