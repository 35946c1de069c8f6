/*
 * Starts a background looper thread named "search" and keeps it, with a Handler bound to its
 * looper, in static fields.
 */
package net.telrevan.aimee.emoticon.util;

import android.os.Handler;
import android.os.HandlerThread;

public class SearchHandlerThread {

    private static HandlerThread handlerThread;
    private static Handler handler;

    public SearchHandlerThread() {
        handlerThread = new HandlerThread("search");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

}
