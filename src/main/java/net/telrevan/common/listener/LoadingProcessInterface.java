package net.telrevan.common.listener;

/**
 * Receives the progress of a long save or render, from 0 to 1.
 */
public interface LoadingProcessInterface {
    void onProgress(float progress);
}
