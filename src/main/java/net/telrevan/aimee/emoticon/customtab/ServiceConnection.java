/*
 * Receives Custom Tabs service connect and disconnect events and forwards each one to a
 * ServiceConnectionCallback. The callback is held only weakly, so the connection does not keep it
 * from being garbage collected.
 */
package net.telrevan.aimee.emoticon.customtab;

import android.content.ComponentName;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

public class ServiceConnection extends CustomTabsServiceConnection {

    /**
     * May be null or may have been cleared by the garbage collector; both handlers check for
     * either case before forwarding.
     */
    private WeakReference<ServiceConnectionCallback> callbackRef;

    @Override
    public void onCustomTabsServiceConnected(@NonNull ComponentName componentName,
                                             @NonNull CustomTabsClient customTabsClient) {
        // A null reference and a collected target both give null here, and the connect event is
        // then dropped without error.
        ServiceConnectionCallback connectionCallback = callbackRef == null ? null : callbackRef.get();
        if (connectionCallback != null) {
            connectionCallback.onConnected(customTabsClient);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The same null check applies on disconnect, so a lost callback never receives the event.
        ServiceConnectionCallback connectionCallback = callbackRef == null ? null : callbackRef.get();
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }
}
