/*
 * Uploads two images in one HTTP POST through the Apache client and reports progress, errors and
 * the raw response stream to an IRequestProgressResultListener. request and requestWithTimeout log
 * the call and then run requestWithApache on the caller's thread. That method packs both images
 * into a single body and marks where each one starts with headers. It also starts a watchdog
 * thread that shuts the client down if the exchange outlasts the socket timeout. cancel may be
 * called from another thread: it sets isCanceled and shuts down the shared httpClient, which
 * aborts a request in flight.
 */
package net.telrevan.aimee.set.request.base;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.operators.UserInfoManager;
import net.telrevan.aimee.utils.Util;
import net.telrevan.net.listener.IRequestProgressResultListener;
import net.telrevan.networks.ProgressEntity;
import net.telrevan.networks.ProgressListener;
import net.telrevan.networks.RequestResultListener;
import net.telrevan.networks.UploadImageBean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class MutiPictureRequest {
    protected static final String typeXIAOLEI = "00";

    protected InputStream is;
    protected RequestResultListener lRresultListener;
    /**
     * Checked only once, just before execute; a cancel after that point takes effect by shutting
     * down httpClient instead.
     */
    protected boolean isCanceled;
    protected DefaultHttpClient httpClient;

    public void cancel() {
        isCanceled = true;

        if (null != httpClient) {
            try {
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Blocks the calling thread until the response is handled; a cancel seen before execute
     * returns without calling the listener at all.
     */
    private void requestWithApache(final String url, final String removeAreaPropertty, List<UploadImageBean> list, final IRequestProgressResultListener ireCurrentRequest, int socketTimeout) {

        isCanceled = false;
        BasicHttpParams httpParameters = null;
        int CONNECTION_TIMEOUT = 10000;
        // Example: socketTimeout 5000 gives socket and connection timeouts of 5000; 20000 gives
        // 20000 and 10000; 0 or a negative value gives 30000 and 10000.
        if(socketTimeout > 0){
            if(10000 > socketTimeout)
                CONNECTION_TIMEOUT = socketTimeout;
        }else {
            socketTimeout = 30000;
        }

        httpParameters = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);

        httpClient = new DefaultHttpClient(httpParameters);

        // The same timeouts are set again under their raw parameter names, and the wait for a
        // pooled connection reuses the connection timeout.
        httpClient.getParams().setParameter("http.socket.timeout", socketTimeout);
        httpClient.getParams().setParameter("http.connection.timeout",CONNECTION_TIMEOUT);

        httpClient.getParams().setLongParameter("http.conn-manager.timeout",
                CONNECTION_TIMEOUT);
        final long totalTimeout = socketTimeout;
        // Watchdog: shuts the client down once the total timeout has elapsed
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Interrupting this sleep, as happens after execute returns or on an early
                    // exit, lands in the catch and skips the shutdown.
                    Thread.sleep(totalTimeout);

                    if (null != httpClient) {

                        httpClient.getConnectionManager().closeExpiredConnections();
                        httpClient.getConnectionManager().closeIdleConnections(1L, TimeUnit.MILLISECONDS);
                        httpClient.getConnectionManager().shutdown();

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            };
        };

        thread.start();
        try {
            Print.i("baserequest", "baserequest", url + "     ------>" + removeAreaPropertty);

            HttpPost post = new HttpPost(url.trim());
            post.setHeader("Lang", String.valueOf(LanguageManager.getLanguageCode()));
            post.setHeader("Platform", "android:" + Util.getCachedVersionCode());
            post.setHeader("token", UserInfoManager.instance().getUserToken());

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Needs at least two images and sends the first two; a shorter list throws
            // IndexOutOfBoundsException, which the catch reports as ERROR_OTHER.
            UploadImageBean imgIcon = list.get(0);
            out.write(imgIcon.imageData);
            int index = imgIcon.imageData.length;

            // The headers give offset,length of each image in the body; with a 300-byte first
            // image and a 500-byte second, icon_small is "0,300", icon_big is "300,500" and the
            // body is 800 bytes.
            post.setHeader("icon_small","0," + index);
            Print.i("baserequest", "baserequest", "icon_small" + "0," + index);

            imgIcon = list.get(1);
            index = out.toByteArray().length;
            out.write(imgIcon.imageData);
            int index2 = imgIcon.imageData.length;
            post.setHeader("icon_big",index + "," + index2);
            Print.i("baserequest", "baserequest", "icon_big" + index + "," + index2);
            out.flush();
            byte[] data = out.toByteArray();
            out.close();
            // ProgressEntity reports upload percentages through the listener while the body is
            // written out.
            post.setEntity(new ProgressEntity(data, new ProgressListener() {
                @Override
                public void update(int percent) {
                    ireCurrentRequest.progress(percent);
                }
            }));

            if (isCanceled) {
                thread.interrupt();
                return;
            }

            HttpResponse response = httpClient.execute(post);

            // Stops the watchdog once the response arrives, so it cannot shut down the client
            // while the reply is read.
            thread.interrupt();

            int responseCode = response.getStatusLine().getStatusCode();

            Print.i("request", "responseCode", "" + responseCode);

            if (responseCode != 200) {
                Print.e("request", "" + responseCode, url);

                ireCurrentRequest.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }

            // Reports 100 because the upload is complete, even if the entity's last report was
            // lower.
            ireCurrentRequest.progress(100);

            HttpEntity resEntity = response.getEntity();

            // 响应
            if (resEntity != null) {

                InputStream is = null;

                try{is =  resEntity.getContent();}
                catch(Exception ex){}

                // A failure from getContent is swallowed above and arrives here as a null stream,
                // which is reported as ERROR_OTHER after the entity is released.
                if (null == is) {
                    is = null;
                    resEntity.consumeContent();
                    ireCurrentRequest.serverError(ServerErrorTypes.ERROR_OTHER);
                    return;
                }

                // The listener must read the stream before returning, because it is closed right
                // after and the client is shut down in finally.
                ireCurrentRequest.succeed(is);

                is.close();
                is = null;
            } else {
                ireCurrentRequest.serverError(ServerErrorTypes.ERROR_OTHER);
            }
        } catch (Exception e) {
            e.printStackTrace();

            try {

                thread.interrupt();

            } catch (Exception e2) {
                e2.printStackTrace();

            }

            ireCurrentRequest.serverError(ServerErrorTypes.ERROR_OTHER);

        } finally {
            // Runs on every path, including early returns, so each call builds and discards its
            // own client.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * A timeout of 0 selects the defaults: 30000 ms socket and 10000 ms connect.
     */
    public void request(String url, String removeAreaPropertty,
                        List<UploadImageBean> list, final IRequestProgressResultListener ireCurrentRequest) {
        requestWithTimeout(url, removeAreaPropertty, list, ireCurrentRequest,
                0);
    }

    public void requestWithTimeout(String url, String removeAreaPropertty,
                                   List<UploadImageBean> list, final IRequestProgressResultListener ireCurrentRequest, int socketTimeout) {
        try {
            // Logs to a file named after the last path segment of the URL, e.g. ".../api/upload"
            // gives "upload"; logging errors are printed and do not stop the upload.
            Print.printToNamedFile(
                    url + "::" + removeAreaPropertty,
                    url.substring(url.lastIndexOf("/") + 1, url.length()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        requestWithApache(url, removeAreaPropertty, list, ireCurrentRequest, socketTimeout);
    }
}
