/*
 * Lifecycle adapter that passes ON_START events from a LifecycleOwner to
 * PAGAppOpenAdManager.onStart and ignores every other event and the ON_ANY pass. When a
 * MethodCallsLogger is given, onStart runs only if the logger approves the call, which prevents a
 * second call during the same dispatch.
 */
package net.telrevan.aimee.crash;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/** Generated LifecycleAdapter */
public class PAGAppOpenAdManager_LifecycleAdapter implements GeneratedAdapter {
    final PAGAppOpenAdManager manager;

    PAGAppOpenAdManager_LifecycleAdapter(PAGAppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
            return;
        }
    }
}
