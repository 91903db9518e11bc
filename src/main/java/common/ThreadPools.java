/*
 * Builds three executors when the class loads; they differ only in thread name and priority.
 */
package common;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background pools, one per task priority.
 */
public final class ThreadPools {
    public static final Executor highPriorityExecutor = newPool("high", Thread.NORM_PRIORITY + 1);
    public static final Executor normalPriorityExecutor = newPool("normal", Thread.NORM_PRIORITY);
    public static final Executor lowPriorityExecutor = newPool("low", Thread.MIN_PRIORITY);

    private ThreadPools() {
    }

    private static ThreadPoolExecutor newPool(String name, int priority) {
        AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name + "-pool-" + count.incrementAndGet());
            thread.setPriority(priority);
            // Daemon threads do not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        };
        // Each pool has two threads and an unbounded queue, so extra tasks wait in the queue. Core
        // threads time out after 30 idle seconds and are made again when new work arrives.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
