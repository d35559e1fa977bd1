package com.zaltaren.guangchangwu.kuaixiu;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器
 */
public class TaskExecutor {

    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void shutdown()
    {
        if (executor != null)
            executor.shutdown();
    }
}
