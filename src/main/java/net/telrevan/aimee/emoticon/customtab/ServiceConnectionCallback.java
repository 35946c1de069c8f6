package net.telrevan.aimee.emoticon.customtab;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Receives the connection events that ServiceConnection forwards from the browser's service.
 */
public interface ServiceConnectionCallback {
    /**
     * Called when the service is connected.
     * @param client a CustomTabsClient
     */
    void onConnected(CustomTabsClient client);

    /**
     * Called when the service is disconnected.
     */
    void onDisconnected();
}
