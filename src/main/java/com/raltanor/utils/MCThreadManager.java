/*
 * Hands out shared threads: the main handler, two background handler threads and a network pool.
 * Each is made on its first request under the class lock and is then reused.
 */
package com.raltanor.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The renderer's threads: the main handler, one background handler for async work, one for GIF
 * playback, and a pool for network work.
 */
public class MCThreadManager {
    private static Handler mainHandler;
    private static Handler asyncHandler;
    private static Handler gifPlayerHandler;
    private static ExecutorService netWorkExecutor;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized Handler getAsyncThreadHandler() {
        if (asyncHandler == null) {
            asyncHandler = newHandler("MC_ASYNC");
        }
        return asyncHandler;
    }

    public static synchronized Handler getGifPlayerThreadHandler() {
        if (gifPlayerHandler == null) {
            gifPlayerHandler = newHandler("MC_GIF_PLAYER");
        }
        return gifPlayerHandler;
    }

    public static synchronized void executeOnNetWorkThread(Runnable runnable) {
        if (netWorkExecutor == null) {
            // At most four network tasks run at once; later ones wait in the pool's queue.
            netWorkExecutor = Executors.newFixedThreadPool(4);
        }
        netWorkExecutor.execute(runnable);
    }

    public static boolean isMainThread() {
        // A thread with no looper gives null here, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static Handler newHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        // Started before getLooper, which returns null for a thread that is not alive.
        thread.start();
        return new Handler(thread.getLooper());
    }
}
