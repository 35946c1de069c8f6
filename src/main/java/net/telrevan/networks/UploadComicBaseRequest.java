/*
 * Holds an Apache DefaultHttpClient for comic uploads, plus two helpers. ConnectionShutdownThread
 * sleeps for delayMillis and then closes and shuts down that client's connection manager.
 * ProgressRelayListener forwards ProgressListener updates to an IRequestProgressResultListener.
 * The helpers' fields must be assigned before use.
 */
package net.telrevan.networks;

import java.util.concurrent.TimeUnit;

import net.telrevan.net.listener.IRequestProgressResultListener;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 *
 * Upload Comic base class
 */
@Deprecated
public class UploadComicBaseRequest {

    /**
     * Shut down later by ConnectionShutdownThread; when null there is nothing to close.
     */
    protected DefaultHttpClient httpClient;

    static class ConnectionShutdownThread extends Thread {
        long delayMillis;
        UploadComicBaseRequest request;

        ConnectionShutdownThread() {
        }

        @Override
        public void run() {
            try {
                // The wait happens on this thread, so the caller is not blocked. An interrupt
                // during the sleep is caught below and skips the shutdown.
                sleep(this.delayMillis);
                if (request.httpClient != null) {
                    request.httpClient.getConnectionManager().closeExpiredConnections();
                    // With a 1 ms idle limit, nearly every pooled connection counts as idle and is
                    // closed before shutdown.
                    request.httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                    request.httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class ProgressRelayListener implements ProgressListener {
        IRequestProgressResultListener listener;

        ProgressRelayListener() {
        }

        @Override
        public void update(int progress) {
            // listener must be set before the first update, or this throws.
            listener.progress(progress);
        }
    }
}
