package com.raltanor.cache;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed pool that runs waiting tasks by ascending priority (see PrioritiedRunnable).
 */
public class PrioritiedThreadPool {
    private final ThreadPoolExecutor executor;

    /** Wraps a task so that the queue orders it by the task's current priority. */
    private static class Task extends FutureTask<Object> implements Comparable<Task> {
        final PrioritiedRunnable runnable;

        Task(PrioritiedRunnable runnable) {
            super(runnable, null);
            this.runnable = runnable;
        }

        @Override
        public int compareTo(Task another) {
            return runnable.compareTo(another.runnable);
        }
    }

    public PrioritiedThreadPool(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>());
    }

    public Future<?> submit(PrioritiedRunnable runnable) {
        Task task = new Task(runnable);
        executor.execute(task);
        return task;
    }

    /** Puts a waiting task back in the queue so its changed priority takes effect. */
    public void reschedule(PrioritiedRunnable runnable) {
        for (Runnable queued : executor.getQueue()) {
            if (queued instanceof Task && ((Task) queued).runnable == runnable) {
                if (executor.getQueue().remove(queued)) {
                    executor.getQueue().offer(queued);
                }
                return;
            }
        }
    }
}
