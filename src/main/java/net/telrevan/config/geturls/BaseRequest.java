/*
 * Sends a compressed JSON body as an HTTP POST and hands the response stream to a listener, with a
 * watchdog thread that shuts the client down if the call outlives the socket timeout. request logs
 * the call and then delegates to executeRequest. executeRequest builds a fresh DefaultHttpClient
 * for the call, starts the watchdog and posts. It reports onSuccess with the open stream for a 200
 * response that has content, and onFailure(null) for every other ended request. The watchdog, the
 * response handling and the final shutdown share the httpClient field and synchronize on lock, so
 * none of these shutdowns can run while the listener holds the stream inside the lock.
 */
package net.telrevan.config.geturls;

import com.raltanor.networks.BaseRequestClient;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.utils.DebugTraceUtil;
import net.telrevan.net.listener.IRequestResultListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;

/**
 * desc: 全局基础网络请求
 */

public class BaseRequest {

    /**
     * Monitor shared by the watchdog thread and executeRequest, so shutting down the connection
     * manager and reading a response do not overlap.
     */
    private Object lock = new Object();
    /**
     * Client of the request in progress; created at the start of each executeRequest, set to null
     * in its finally block, and read by the watchdog under lock.
     */
    protected DefaultHttpClient httpClient;
    /**
     * 请求取消flag
     */
    protected boolean cancelled;

    /**
     * 通用执行网络请求
     *
     * @param url
     * @param jsonString
     * @param listener
     * @param connectTimeout 链接超时时间毫秒
     * @param soTimeout      socket超时时间毫秒
     */
    private void executeRequest(String url, String jsonString, final IRequestResultListener listener, int connectTimeout, int soTimeout) {
        // Reset on every call, so only a cancel raised after this point and before the check below
        // stops the request; when it does, no listener method is called.
        this.cancelled = false;
        BasicHttpParams httpParams = new BasicHttpParams();
        // Timeout rules: a non-positive connect timeout becomes 5000 ms; with a positive socket
        // timeout the connect timeout is capped at it, otherwise the socket timeout becomes 15000
        // ms. Example: (0, 3000) gives connect 3000 and socket 3000; (8000, 0) gives connect 8000
        // and socket 15000.
        if (connectTimeout <= 0) {
            connectTimeout = 5000;
        }
        if (soTimeout > 0) {
            if (connectTimeout > soTimeout) {
                connectTimeout = soTimeout;
            }
        } else {
            soTimeout = 15000;
        }
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        DebugTraceUtil.getInstance().startTrace("一般网络请求");
        httpClient = new DefaultHttpClient(httpParams);
        // The timeouts are written onto the client's own params as well, and ConnManagerParams
        // sets how long to wait for a pooled connection, here the connect timeout.
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, soTimeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
        ConnManagerParams.setTimeout(httpClient.getParams(), connectTimeout);
        final long timeout = soTimeout;
        // Watchdog: sleeps for the socket timeout, then closes the connections and shuts down the
        // connection manager under lock; an interrupt during the sleep ends it without touching
        // the client.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(timeout);
                    synchronized (lock) {
                        if (null != httpClient) {

                            httpClient.getConnectionManager().closeExpiredConnections();
                            httpClient.getConnectionManager().closeIdleConnections(1, TimeUnit.MILLISECONDS);
                            httpClient.getConnectionManager().shutdown();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        try {
            Print.i("baserequest", "baserequest", url + "   ------>" + jsonString);
            // The path is trimmed and resolved by BaseRequestClient.serverUrl; the headers carry
            // the language name, the app version and the encryption type, and the body is the JSON
            // compressed by RequestUtil.
            HttpPost httpPost = new HttpPost(BaseRequestClient.serverUrl(url.trim()));
            httpPost.setHeader("Lang", LanguageManager.getLanguageName());
            httpPost.setHeader("Platform", "android:" + Util.getVersionName());
            httpPost.setHeader("EncryptType", "CARTOONME");
            byte[] byte_temp = RequestUtil.compress(jsonString, RequestUtil.typeXIAOLEI);
            httpPost.setEntity(new ByteArrayEntity(byte_temp));
            if (cancelled) {
                thread.interrupt();
                return;
            }
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // Stop the watchdog once a response has arrived, so it cannot shut the client down
            // while the body is read.
            thread.interrupt();
            // Only a 200 response with an entity whose stream opens counts as success; any other
            // status, a missing entity or a failed getContent falls through to onFailure(null)
            // after the finally block.
            synchronized (lock) {
                int code = httpResponse.getStatusLine().getStatusCode();
                Print.i("request","responseCode" , code + "");
                if (code == 200) {
                    HttpEntity httpEntity = null;
                    if ((httpEntity = httpResponse.getEntity()) != null) {
                        InputStream responseInputStream = null;
                        try {
                            responseInputStream = httpEntity.getContent();
                        } catch (Exception e) {
                        }
                        if (responseInputStream != null) {
                            DebugTraceUtil.getInstance().endTrace("一般网络请求");
                            listener.onSuccess(responseInputStream);
                            // The stream is closed as soon as onSuccess returns, so the listener
                            // must read it before returning; the return skips onFailure while the
                            // finally block still runs.
                            responseInputStream.close();
                            return;
                        } else {
                            // Releases the entity when no stream could be obtained from it.
                            httpEntity.consumeContent();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any exception the watchdog is interrupted and the method falls through to
            // onFailure(null).
            e.printStackTrace();
            try {
                thread.interrupt();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Runs on every path, including the success and cancel returns, so each call's client
            // is shut down and the field cleared.
            synchronized (lock) {
                httpClient.getConnectionManager().shutdown();
                httpClient=null;
            }
        }
        if (null != listener) {
            listener.onFailure(null);
        }
    }

    /**
     * 通用请求
     *
     * @param url
     * @param jsonString
     * @param listener
     * @param connectTimeout
     * @param soTimeout
     */
    public void request(String url, String jsonString, IRequestResultListener listener, int connectTimeout, int soTimeout) {
        try {
            // Writes url and body to a file named after the url's last path segment, e.g.
            // "api/v1/getList" gives "getList"; with no slash lastIndexOf is -1 and the whole url
            // is used. Failures here are only printed, so they do not block the request.
            Print.printToNamedFile(url+"::"+jsonString, url.substring(url.lastIndexOf("/")+1,url.length()));
        }catch (Exception e){
            e.printStackTrace();
        }
        Print.i("request", "request", url + "---------->" + jsonString);
        executeRequest(url, jsonString, listener, connectTimeout, soTimeout);
    }
}
