/*
 * Keeps an Apache DefaultHttpClient for subclasses, plus a thread that closes its owner's
 * connections after a delay and then shuts the connection manager down.
 */
package net.telrevan.mshare.facebook.bean;

import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;

public class BaseRequest  {

    protected DefaultHttpClient httpClient;

    static class ConnectionShutdownThread extends Thread {

        /**
         * owner must be set before start(); if it is null, run throws and the exception is only
         * printed.
         */
        BaseRequest owner;
        long delayMillis;

        // Closes and shuts down the owner's connections after the delay.
        @Override
        public void run() {
            try{
                // The client is read after the sleep, so the one closed is whatever the owner
                // holds at that moment.
                Thread.sleep(delayMillis);
                DefaultHttpClient client = owner.httpClient;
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
}
