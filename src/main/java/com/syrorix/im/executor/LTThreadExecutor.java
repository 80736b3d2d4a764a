/*
 * Shares one bounded pool for background tasks: two core threads, at most 90 threads and a 90-slot
 * queue. New threads get numbered names and are logged. When the pool is saturated, the oldest
 * queued task is dropped and the drop is logged.
 */
package com.syrorix.im.executor;

import com.syrorix.im.util.LTLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LTThreadExecutor {

    private static final String TAG = "LTThreadExecutor";


    /**
     * ThreadPoolExecutor adds threads beyond two only after the queue is full, and extra idle
     * threads end after 10 seconds.
     */
    public static ExecutorService EXECUTOR = new ThreadPoolExecutor(2,
            90, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(90),
            new ThreadFactory() {
                private AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    String name = "THREADPOOLMANAGER THREAD #" + mCount.getAndIncrement();
                    LTLogUtil.d(TAG, name);
                    return new Thread(r, name);
                }
            }, new ThreadPoolExecutor.DiscardOldestPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // The parent policy discards the oldest queued task and retries the new one before the
            // log line runs.
            super.rejectedExecution(r, e);
            LTLogUtil.d(TAG, "rejectedExecution");
        }
    });
}
