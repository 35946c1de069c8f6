/*
 * Sends a request body and raw image bytes to a server in one HTTP POST, then passes either the
 * response stream or an error type to a RequestResultListener. upload is the public entry and
 * hands everything to doUpload. doUpload builds a client with a connection timeout and compresses
 * the body. It appends the compressed length to the URL and sets two length headers so the
 * receiver can split the payload, then executes the request. The inherited cancelled flag is reset
 * at the start and checked just before execution, and the client's connection manager is shut down
 * in finally once the try block has been entered.
 */
package net.telrevan.aimee.share.request;

import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.telrevan.aimee.set.util.RequestUtil;
import net.telrevan.networks.DataBaseRequest;
import net.telrevan.networks.RequestResultListener;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CommunityMutiBaseRequest extends DataBaseRequest {

    private void doUpload(String requestUrl, String body, UploadImageBean uploadData,
                          RequestResultListener listener, int timeOut) {
        this.cancelled = false;
        final BasicHttpParams params = new BasicHttpParams();
        // Only the connection timeout is set, and 0 means the default: 0 gives 10000 ms, while
        // 5000 stays 5000 ms.
        HttpConnectionParams.setConnectionTimeout(params, timeOut == 0 ? 10 * 1000 : timeOut);

        httpClient = new DefaultHttpClient(params);
        try {
            byte[] bytes = RequestUtil.compress(body, RequestUtil.typeXIAOLEI);
            Print.i("ImageRequest","ImageRequest--targetUri 0",requestUrl);
            String targetUri;
            if (requestUrl.indexOf("?") >= 0) {
                targetUri = requestUrl + "&JsonBytesLength=" + bytes.length;
            } else {
                targetUri = requestUrl + "?JsonBytesLength=" + bytes.length;
            }
            Print.i("ImageRequest","ImageRequest--targetUri 1",targetUri);
            HttpPost post = new HttpPost(targetUri);

            // The same compressed length goes in a header as well, marking where the JSON ends and
            // the image bytes begin in the entity.
            post.setHeader("JsonBytesLength",""+bytes.length);
            Print.i("ImageRequest","ImageRequest--JsonBytesLength  url1.length",""+bytes.length);
            long totalLength=0;

            totalLength += bytes.length;

            // body layout: compressed JSON followed by the raw image bytes
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(bytes);

            // A null uploadData or null data makes the write throw, which the outer catch reports
            // as ERROR_OTHER.
            final byte[] imgData = uploadData.data;
            os.write(imgData);
            os.flush();

            totalLength += imgData.length;
            // The total equals the entity size, for example 120 JSON bytes plus 45000 image bytes
            // gives ParameterLength 45120.
            post.setHeader("ParameterLength",""+totalLength);
            Print.i("ImageRequest","ImageRequest--ParameterLength  totalLength",""+totalLength);

            final ByteArrayEntity entiry = new ByteArrayEntity(os.toByteArray());
            os.close();
            post.setEntity(entiry);

            // Cancellation is only seen here; once execute starts, setting the flag has no effect
            // on this call.
            if (cancelled) {
                return;
            }
            HttpResponse responseq = httpClient.execute(post);
            int responseCode = responseq.getStatusLine().getStatusCode();
            Print.i("ImageRequest","responseCode",""+responseCode);
            if (responseCode != 200) {
                Print.e("request", responseCode + "", requestUrl);
                // Non-200 codes are grouped by hundreds: 404 gives ERROR_4XX, 503 gives ERROR_5XX,
                // and 201 or 302 gives ERROR_OTHER.
                if (responseCode / 100 == 4) {
                    listener.serverError(ServerErrorTypes.ERROR_4XX);
                } else if (responseCode / 100 == 5) {
                    listener.serverError(ServerErrorTypes.ERROR_5XX);
                } else {
                    listener.serverError(ServerErrorTypes.ERROR_OTHER);
                }
                return;
            }
            HttpEntity entity2 = responseq.getEntity();
            // A missing entity ends the call without notifying the listener. A stream that cannot
            // be opened reports ERROR_OTHER.
            if (entity2 == null) {
                return;
            }
            InputStream result = null;

            try {
                result = entity2.getContent();
            } catch (Exception e) {
                listener.serverError(ServerErrorTypes.ERROR_OTHER);
                e.printStackTrace();
                return;
            }

            // A null stream is drained from the entity and the call ends without notifying the
            // listener.
            if (result == null) {
                entity2.consumeContent();
                return;
            }

            // The listener must read the stream inside succeed, because it is closed right after
            // the call returns.
            listener.succeed(result);
            result.close();
        } catch (Exception e) {
            // Any exception in the try lands here, including one thrown by listener.succeed, so
            // the listener can get serverError after succeed.
            listener.serverError(ServerErrorTypes.ERROR_OTHER);
            e.printStackTrace();
        } finally {
            // Shutting down the manager makes the client unusable, which is why each call builds a
            // new DefaultHttpClient.
            ClientConnectionManager manager =  httpClient.getConnectionManager();
            manager.shutdown();
        }
    }

    public void upload(String requestUrl, String body, UploadImageBean uploadData,
                       RequestResultListener listener, int timeOut) {
        // httpClient.execute blocks, so upload returns only after the response has been handled or
        // an error has been reported.
        doUpload(requestUrl, body, uploadData, listener, timeOut);
    }

}
