/*
 * Opens a URL in a Custom Tab whose intent is pinned to the Chrome package. It also takes Custom
 * Tabs service events, keeping the connected CustomTabsClient and passing each event on to an
 * optional ConnectionCallback.
 */
package net.telrevan.aimee.emoticon.customtab;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

public class CustomTabActivityHelper implements ServiceConnectionCallback {

    public interface ConnectionCallback {
        /**
         * Called when the service is connected.
         */
        void onConnected();

        /**
         * Called when the service is disconnected.
         */
        void onDisconnected();
    }

    private CustomTabsClient client;
    private CustomTabsSession session;

    private ConnectionCallback connectionCallback;

    public static void openCustomTab(Activity activity,
                                     CustomTabsIntent customTabsIntent,
                                     Uri uri,
                                     CustomTabFallback fallback) {
        String packageName = "com.android.chrome";
        // Setting the package makes launchUrl hand the intent to that one browser instead of
        // letting the system pick a handler.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    @Override
    public void onDisconnected() {
        // Both are dropped on disconnect so no client or session from the lost connection is
        // reused.
        client = null;
        session = null;

        // The callback is optional, and when it is null the event is simply not relayed.
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }

    @Override
    public void onConnected(CustomTabsClient client) {
        this.client = client;
        // Asks the connected browser to warm up ahead of a launch; 0L is the flags argument.
        client.warmup(0L);

        if (connectionCallback != null) {
            connectionCallback.onConnected();
        }
    }

    public interface CustomTabFallback {
    }
}
