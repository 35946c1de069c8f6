/*
 * Base for tasks that carry an int priority and sort ascending by it, so where this ordering is
 * used the smallest value comes first.
 */
package com.raltanor.cache;

public abstract class PrioritiedRunnable implements Runnable, Comparable<PrioritiedRunnable>{
    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(PrioritiedRunnable another) {
        return priority - another.priority;
    }

}
