package com.raltanor.cache;

/**
 * Orders by ascending priority, so a PriorityQueue yields the smallest value first.
 */
public abstract class PrioritiedRunnable implements Runnable, Comparable<PrioritiedRunnable>{
    private int priority;

    @Override
    public int compareTo(PrioritiedRunnable another) {
        return priority - another.priority;
    }

}
