package net.telrevan.networks;

import java.util.concurrent.TimeUnit;

/**
 * Waits delayMillis, then closes expired and idle connections and shuts the manager down. An
 * interrupt during the sleep skips the shutdown.
 */
class UploadComicBaseRequest$1 extends Thread {
    long delayMillis;
    UploadComicBaseRequest request;

    UploadComicBaseRequest$1() {
    }

    @Override
    public void run() {
        try {
            sleep(this.delayMillis);
            if (request.httpClient != null) {
                request.httpClient.getConnectionManager().closeExpiredConnections();
                // A 1 ms idle limit closes nearly every idle connection.
                request.httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                request.httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
