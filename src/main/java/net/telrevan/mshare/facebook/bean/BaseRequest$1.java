package net.telrevan.mshare.facebook.bean;

import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Waits delayMillis, then frees the owner's client connections.
 */
class BaseRequest$1 extends Thread {

    BaseRequest owner;
    long delayMillis;

    // Closes and shuts down the owner's connections after the delay.
    @Override
    public void run() {
        // A sleep interruption or shutdown error is printed and swallowed, never rethrown.
        try{
            Thread.sleep(delayMillis);
            DefaultHttpClient client = owner.httpClient;
            // Does nothing when no client was ever set.
            if(client!=null) {
                client.getConnectionManager().closeExpiredConnections();
                owner.httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                owner.httpClient.getConnectionManager().shutdown();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
