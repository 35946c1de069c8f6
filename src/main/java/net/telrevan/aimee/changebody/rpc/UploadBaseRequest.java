/*
 * Sends one multipart-style POST with Apache HttpClient. The compressed parameter string comes
 * first in the body, then each named byte blob, and one header per part gives that part's offset
 * and length. requestWithTimeout logs the call and runs requestWithApache synchronously.
 * requestWithApache also starts a watchdog thread that shuts the connection manager down once the
 * read timeout has passed, unless it is interrupted first. Results reach the listener on the
 * calling thread as succeed with the response stream, serverError, or progress, and cancel may be
 * called from another thread, so isCanceled and httpClient are volatile to make its writes
 * visible.
 */
package net.telrevan.aimee.changebody.rpc;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.net.listener.IRequestProgressResultListener;
import net.telrevan.networks.ProgressEntity;
import net.telrevan.networks.ProgressListener;
import net.telrevan.networks.RequestResultListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;

public class UploadBaseRequest {

    protected InputStream is;
    protected RequestResultListener lRresultListener;
    /**
     * Reset to false in the finally block, so a cancel only affects the request that is in flight.
     */
    protected volatile boolean isCanceled = false;
    /**
     * Maps part names to bytes; LinkedHashMap keeps insertion order, which fixes the order of
     * parts in the body and so their offsets. It must be set with setData before a request.
     */
    LinkedHashMap<String, byte[]> datas;

    /**
     * 取消
     */
    public void cancel() {
        isCanceled = true;
        if (httpClient != null) {
            try {
                // Shutting down the connection manager aborts a blocking execute, which then
                // throws and is reported as ERROR_OTHER.
                httpClient.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setData(LinkedHashMap<String, byte[]> myDatas) {
        this.datas = myDatas;
    }

    protected volatile DefaultHttpClient httpClient;

    private void requestWithApache(final String urlParm, final String jsonStr,
                                   final IRequestProgressResultListener listener, int timeout) {

        BasicHttpParams basicHttpParams = new BasicHttpParams();
        int CONNECTION_TIMEOUT = 10 * 1000;
        int SO_TIMEOUT = 30 * 1000;
        if(timeout>0){
            // A positive timeout replaces the 30 s read timeout and caps the 10 s connect timeout:
            // 5000 gives connect 5000 and read 5000, while 20000 gives connect 10000 and read
            // 20000.
            CONNECTION_TIMEOUT = CONNECTION_TIMEOUT > timeout ? timeout : CONNECTION_TIMEOUT;
            SO_TIMEOUT = timeout;
        }
        HttpConnectionParams.setSoTimeout(basicHttpParams, SO_TIMEOUT);				//设置等待数据超时时间
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, CONNECTION_TIMEOUT);//设置连接超时时间
        this.httpClient = new DefaultHttpClient(basicHttpParams);
        httpClient.getParams()
                .setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
        httpClient.getParams()
                .setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                        CONNECTION_TIMEOUT);
        httpClient.getParams()
                .setLongParameter(ClientPNames.CONN_MANAGER_TIMEOUT,
                        CONNECTION_TIMEOUT);

        // The watchdog limits the whole request, not just a single read, to about the read
        // timeout: with the default 30000, a request still running after 30 s is cut off.
        final long totalTimeout = SO_TIMEOUT;
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt during this sleep throws InterruptedException, which is caught,
                    // so the shutdown is skipped.
                    Thread.sleep(totalTimeout);
                    if (httpClient != null) {
                        httpClient.getConnectionManager()
                                .closeExpiredConnections();
                        httpClient
                                .getConnectionManager()
                                .closeIdleConnections(1,
                                        TimeUnit.MILLISECONDS);
                        httpClient.getConnectionManager().shutdown();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        };
        thread.start();
        try {
            Print.i("baserequest", "baserequest", urlParm + "    ------>"
                    + jsonStr);
            HttpPost httpPost = new HttpPost(urlParm.trim());
            // 设置语言
            httpPost.setHeader("Lang", String.valueOf(LanguageManager.getLanguageCode()));
            // 设置平台
            httpPost.setHeader("Platform", "android:" + Util.getVersionName());
            // 设置加密方式
            httpPost.setHeader("EncryptType","CARTOONME");

            // The compressed parameters form the first part, at offset 0: if they are 40 bytes and
            // a single blob is 1000 bytes, the headers are content_form_length 0,40 and that
            // blob's key 40,1000.
            byte[] data = RequestUtil.compress(jsonStr, RequestUtil.typeXIAOLEI);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(data);
            httpPost.setHeader("content_form_length", "0,"
                    + data.length);

            Set<String> set = datas.keySet();

            Print.i("baserequest", "baos.toByteArray()",
                    "getfor" + datas.size());
            for (String key : set) {
                // b is this blob's offset, taken from the bytes written so far, before the blob is
                // appended.
                int b = baos.toByteArray().length;

                byte[] value = datas.get(key);
                Print.i("baserequest", "baos.toByteArray()",
                        "getfor" + "====" + value);
                baos.write(value);

                httpPost.setHeader(key, b + "," + value.length);
            }
            baos.flush();
            byte[] dtStrBuffer = baos.toByteArray();
            baos.close();
            httpPost.setEntity(new ProgressEntity(dtStrBuffer,
                    new ProgressListener() {

                        @Override
                        public void update(int progress) {
                            listener.progress(progress);
                        }
                    }));

            // Checked after the body is built and before execute; a cancel during execute is
            // handled by cancel shutting the client down.
            if (isCanceled) {
                thread.interrupt();
                return;
            }
            // 发送http请求
            HttpResponse resp = httpClient.execute(httpPost);

            // The response has arrived, so the watchdog is stopped, and reading the body
            // afterwards is limited only by the socket timeout.
            thread.interrupt();
            // 请求成功,获得返回值
            int responseCode = resp.getStatusLine().getStatusCode();
            Print.i("request", "responseCode", "" + responseCode);
            // 返回失败
            if (responseCode != 200) {
                Print.e("request", "" + responseCode, urlParm);
                Print.e("request", "" + responseCode, urlParm);
                // Integer division groups the status codes: 404 / 100 is 4, giving ERROR_4XX, and
                // 503 / 100 is 5, giving ERROR_5XX; any other non-200 code, such as 302, gives
                // ERROR_OTHER.
                if (responseCode / 100 == 4) {
                    listener.serverError(ServerErrorTypes.ERROR_4XX);
                    return;
                }

                if (responseCode / 100 == 5) {
                    listener.serverError(ServerErrorTypes.ERROR_5XX);
                    return;
                }

                listener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }

            listener.progress(100);
            // 获得返回实体吧
            HttpEntity entity = resp.getEntity();
            if (entity == null) {

                listener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }
            // 获得输入流
            InputStream is = null;
            try {
                is = entity.getContent();
            } catch (Exception e) {

            }
            if (is == null) {
                entity.consumeContent();
                listener.serverError(ServerErrorTypes.ERROR_OTHER);
                return;
            }

            // The listener reads the stream synchronously; the stream is closed here after succeed
            // returns, and the connection manager is shut down in finally.
            listener.succeed(is);
            is.close();

            // This return skips the trailing ERROR_OTHER, as the early returns above do after
            // reporting their own result.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // 如果返回的是一个网络异常,则执行下面方法
            // 即出错,client没有返回值
            try {
                thread.interrupt();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // Every return or exception inside the try passes through here, so each request's
            // client is shut down and the next request builds a new one.
            httpClient.getConnectionManager().shutdown();
            isCanceled = false;
        }
        // Reached only when the try threw, so network and I/O failures are reported as
        // ERROR_OTHER.
        listener.serverError(ServerErrorTypes.ERROR_OTHER);
        return;
    }

    protected static final String typeXIAOLEI = "00";

    public void request(String urlParm, String jsonStr,
                        IRequestProgressResultListener listener) {
        requestWithTimeout(urlParm, jsonStr, listener,0);
    }

    /**
     * @param urlParm  url地址
     * @param jsonStr 参数
     * @param listener 回调
     * @param socketTimeout 超时时间
     */
    public void requestWithTimeout(String urlParm, String jsonStr,
                        IRequestProgressResultListener listener,int  socketTimeout) {
        try {
            // The log file is named after the text after the URL's last slash: .../api/upload
            // gives upload, and a URL with no slash uses the whole string.
            String temFilesDir=urlParm.substring(urlParm.lastIndexOf("/") +1,urlParm.length());
            Print.printToNamedFile(urlParm+"::"+jsonStr, temFilesDir);
        } catch (Exception e) {
            // Logging failures are only printed, and the request still goes ahead.
            e.printStackTrace();
        }
        requestWithApache(urlParm, jsonStr, listener, socketTimeout);
    }
}
