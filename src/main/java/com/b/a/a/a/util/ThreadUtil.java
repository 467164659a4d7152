/*
 * Runs background tasks on one shared static thread pool. Its core size depends on the CPU count,
 * idle threads, core ones included, end after 30 seconds, and submission errors are caught and
 * printed rather than thrown to the caller.
 */
package com.b.a.a.a.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtil {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();  // 系统的可用cpu数
    /**
     * Example: 8 CPUs gives max(2, min(7, 4)) = 4, and 2 CPUs gives max(2, min(1, 4)) = 2; the
     * value always lies between 2 and 4.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));  // 线程池的基本大小
    /**
     * Example: 8 CPUs gives 8 * 4 + 1 = 33.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 4 + 1;     // 线程池允许创建的最大线程数
    private static final RejectedExecutionHandler REJECT_HANDLER
            = new ThreadPoolExecutor.DiscardOldestPolicy();     // 当队列满且线程数达到最大线程数时，采取的拒绝策略
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 in creation order, for example "Thread # 1" and then
            // "Thread # 2", across the whole pool's lifetime.
            return new Thread(runnable, String.format("Thread # %s", threadNumber.getAndIncrement()));
        }
    };
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>(); // 任务队列
    private static final Executor EXECUTOR;

    static {

        // 初始化线城池EXECUTOR
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30, TimeUnit.SECONDS,
                WORK_QUEUE, THREAD_FACTORY, REJECT_HANDLER);
        pool.allowCoreThreadTimeOut(true);  // 允许核心线程超时，空闲超过30秒的核心线程也会被回收
        EXECUTOR = pool;
    }

    /**
     * 往线程池添加一个任务
     */
    public static void execute(Runnable command) {
        // Because every Throwable is caught here, a rejected or failed submit never reaches the
        // caller, and the task is simply lost.
        try {
            EXECUTOR.execute(command);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
