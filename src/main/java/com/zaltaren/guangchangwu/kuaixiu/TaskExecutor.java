/*
 * Static runner for background work on two executors. execute(task) and IMMEDIATELY tasks go to a
 * cached thread pool that starts threads as needed. NORMAL tasks run one at a time, in submission
 * order, on a single-thread executor. shutdown stops the cached pool from accepting new tasks.
 */
package com.zaltaren.guangchangwu.kuaixiu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器
 */
public class TaskExecutor {

    private static ExecutorService executor = Executors.newCachedThreadPool();

    /** 优先级: an IMMEDIATELY task does not wait behind the queued ones. */
    public enum TaskPriority {
        IMMEDIATELY, NORMAL
    }

    private static ExecutorService queue = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void execute(TaskPriority priority, Runnable task) {
        if (priority == TaskPriority.IMMEDIATELY)
            execute(task);
        else
            queue.execute(task);
    }

    public static void shutdown()
    {
        if (executor != null)
            executor.shutdown();
    }
}
