package net.telrevan.common.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small pool for work started from the UI that must not block it.
 */
public class WorkerThreadPool {
    private static WorkerThreadPool instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static synchronized WorkerThreadPool getInstance() {
        if (instance == null) {
            instance = new WorkerThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
