/*
 * Forwards each received message to an IHandler that is held only through a weak reference, so the
 * message loop does not keep that target alive.
 */
package net.telrevan.headline.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<IHandler> handlerRef;

    @Override
    public void handleMessage(Message msg) {
        IHandler mHandler = handlerRef.get();
        // Messages that arrive after the target has been collected are dropped silently.
        if (mHandler != null && msg != null) {
            mHandler.onMessage(msg);
        }
    }

    public interface IHandler {
        void onMessage(Message msg);
    }
}
