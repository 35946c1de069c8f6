/*
 * Sends one blocking HTTP POST with Apache HttpClient and hands the response stream to a
 * RequestResultListener. The body is either a UTF-8 form string (newFormRequest), bytes from
 * RequestUtil.compress marked by an EncryptType header, or plain UTF-8 text marked NONE. Each
 * request builds a new client. A watchdog thread shuts that client down once the socket timeout
 * passes and sets timedOut, which the request thread turns into ERROR_TIMEOUT. cancel can be
 * called from another thread to stop the client in use.
 */
package net.telrevan.networks;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@Deprecated
public class DataBaseRequest {
    /**
     * Holds the client of the latest doRequest; cancel and the watchdog shut down whichever client
     * is stored here at that moment.
     */
    protected DefaultHttpClient httpClient;

    /**
     * Set only by newFormRequest; when true it takes precedence over encrypt and sends a
     * form-encoded body.
     */
    private boolean formEncoded;

    private boolean encrypt;

    protected boolean cancelled;

    /**
     * By default, bodies go through RequestUtil.compress with the EncryptType header.
     */
    public DataBaseRequest() {
        encrypt = true;
    }

    public DataBaseRequest(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public static DataBaseRequest newFormRequest() {
        DataBaseRequest base = new DataBaseRequest(false);
        base.formEncoded = true;
        return base;
    }

    /**
     * Sets the flag that is checked just before execute and shuts the current client down; a
     * cancel arriving after that check relies on the shutdown to stop the call in progress.
     */
    public void cancel() {
        cancelled = true;
        if (httpClient != null) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volatile because the watchdog thread writes it while the request thread reads it between
     * steps.
     */
    private volatile boolean timedOut = false;

    private void doRequest(final String url, final String params,
                           RequestResultListener listener, int costTimeMillis) {
        cancelled = false;
        timedOut = false;

        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 1000 * 10;
        int timeoutSocket = 1000 * 30;
        // A positive costTimeMillis replaces the 30 s socket timeout and caps the 10 s connect
        // timeout: 5000 gives 5000/5000, 20000 gives 20000/10000, and zero or below keeps
        // 30000/10000.
        if (costTimeMillis > 0) {
            timeoutSocket = costTimeMillis;
            if (timeoutConnection > costTimeMillis) {
                timeoutConnection = costTimeMillis;
            }
        }

        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);

        httpClient = new DefaultHttpClient(httpParameters);

        // The same timeouts are also set under their raw parameter names, and the
        // connection-manager timeout bounds the wait for a connection from the manager.
        httpClient.getParams().setParameter("http.socket.timeout",
                timeoutSocket);

        httpClient.getParams().setParameter("http.connection.timeout",
                timeoutConnection);

        httpClient.getParams().setLongParameter(
                "http.conn-manager.timeout", timeoutConnection);

        // The watchdog sleeps for the socket timeout; interrupting it makes sleep throw, and the
        // empty catch ends the thread without touching the client.
        final long timeout = timeoutSocket;
        // watchdog: marks the request as timed out and shuts the client down
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeout);

                    timedOut = true;
                    if (httpClient != null) {
                        httpClient.getConnectionManager()
                                .closeExpiredConnections();
                        httpClient.getConnectionManager()
                                .closeIdleConnections(1, TimeUnit.MILLISECONDS);

                        httpClient.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {

                }
            }
        };
        thread.start();

        try {
            Print.i("baserequest", "baserequest", url + "  ------>" + params);
            HttpPost httpost = new HttpPost(url.trim());
            // Every request carries the language code and the app version name as headers.
            httpost.setHeader("Lang", String.valueOf(LanguageManager.getLanguageCode()));
            httpost.setHeader("Platform", "android:" + Util.getVersionName());

            if (formEncoded) {
                StringEntity se = new StringEntity(params, "UTF-8");
                se.setContentType("application/x-www-form-urlencoded");
                httpost.setEntity(se);
            } else {
                // Compressed bodies are the bytes from RequestUtil.compress in typeXIAOLEI mode,
                // sent raw.
                if (encrypt) {
                    httpost.setHeader("EncryptType", "CARTOONME");
                    byte[] data = RequestUtil.compress(params,
                            RequestUtil.typeXIAOLEI);
                    ByteArrayEntity bae = new ByteArrayEntity(data);
                    httpost.setEntity(bae);
                } else {
                    httpost.setHeader("EncryptType", "NONE");
                    StringEntity se = new StringEntity(params, "UTF-8");
                    httpost.setEntity(se);
                }
            }

            // 执行请求
            if (cancelled) {
                // A request cancelled before sending stops the watchdog and returns without
                // calling the listener.
                thread.interrupt();
                return;
            }
            HttpResponse response = httpClient.execute(httpost);
            // If the flag is set after execute, the watchdog fired and the response is dropped as
            // ERROR_TIMEOUT; otherwise the watchdog is stopped.
            if (timedOut) {
                listener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            } else {
                thread.interrupt();
            }
            int responseCode = response.getStatusLine().getStatusCode();

            Print.i("request", "responseCode", responseCode + "");
            if (responseCode != HttpStatus.SC_OK) {
                Print.e("request", responseCode + "", url);
                // Any code other than 200 is mapped by its hundreds digit: 404 gives ERROR_4XX,
                // 503 ERROR_5XX, and 204 or 302 ERROR_OTHER.
                if (responseCode / 100 == 4) {
                    listener.serverError(ServerErrorTypes.ERROR_4XX);
                } else if (responseCode / 100 == 5) {
                    listener.serverError(ServerErrorTypes.ERROR_5XX);
                } else {
                    listener.serverError(ServerErrorTypes.ERROR_OTHER);
                }
                return;
            }
            HttpEntity resEntity = response.getEntity();
            if (timedOut) {
                listener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            }

            // A missing entity or a null stream returns without calling the listener at all.
            if (resEntity == null) {
                return;
            }
            InputStream content = null;

            try {
                content = resEntity.getContent();
            } catch (Exception e2) {
                listener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }
            if (timedOut) {
                listener.serverError(ServerErrorTypes.ERROR_TIMEOUT);
                return;
            }
            if (content == null) {
                resEntity.consumeContent();
                return;
            }

            // The listener must read the stream inside succeed, because the stream is closed right
            // after and the client is shut down in finally.
            listener.succeed(content);
            content.close();


        } catch (Exception e) {
            // Any exception, including one thrown from the listener's succeed, is reported as
            // ERROR_OTHER.
            listener.serverError(ServerErrorTypes.ERROR_OTHER);

            e.printStackTrace();
            try {
                thread.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // when HttpClient instance is no longer needed,
            // shut down the connection manager to ensure
            // immediate deallocation of all system resources
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Blocks the calling thread until the response is handled or the request fails.
     */
    public void request(final String url, final String param,
                        RequestResultListener listener, int costTimeMillis) {
        doRequest(url, param, listener, costTimeMillis);
    }
}
