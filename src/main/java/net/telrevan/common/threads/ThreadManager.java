/*
 * Each getter creates its handler on its first call and returns that same handler afterwards. The
 * getters are synchronized on the class, so callers racing on the first call still share one
 * handler and one thread.
 */
package net.telrevan.common.threads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's handlers: the main thread, one for short async steps and one for longer background
 * work.
 */
public class ThreadManager {
    private static Handler mainHandler;
    private static Handler asyncHandler;
    private static Handler backgroundHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized Handler getAsyncHandler() {
        if (asyncHandler == null) {
            asyncHandler = newHandler("APP_ASYNC");
        }
        return asyncHandler;
    }

    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            backgroundHandler = newHandler("APP_BACKGROUND");
        }
        return backgroundHandler;
    }

    private static Handler newHandler(String name) {
        // getLooper returns null for a thread that was never started, and otherwise waits until
        // the thread has its looper, so start must come first.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
