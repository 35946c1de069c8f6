/*
 * Uploads form fields and files as one multipart POST with OkHttp and reports the parsed response
 * through an UploadResultListener. The constructor resolves the URL and stores the inputs. start
 * and startUpload lead to upload, which builds a client with timeouts from its argument and
 * enqueues the call. The response is then handled on OkHttp's callback thread. Non-200 codes map
 * to 4XX, 5XX or OTHER errors, and a 200 body is decoded as UTF-8 and parsed into responseClass.
 */
package net.telrevan.networks;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.telrevan.aimee.nio.NIConstants;
import net.telrevan.aimee.utils.Util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * UploadFile Request base class
 */
public class UploadFileBaseRequest<T> {
    /**
     * A new client is built on every upload, replacing the previous one.
     */
    protected OkHttpClient httpClient;
    // 请求返回的原始字符串
    private String responseText;
    // response class
    protected Class<T> responseClass = null;

    /**
     * server url
     */
    protected String uploadUrl;

    /**
     * Must be non-null, with non-null values. Otherwise the exception is caught in upload and
     * reported as ERROR_OTHER.
     */
    protected Map<String, Object> formParams;

    /**
     * Maps each file to its media type. A null or empty type means Util.getMimeType guesses it
     * from the file.
     */
    protected Map<File, String> files;

    protected UploadResultListener resultListener;

    public UploadFileBaseRequest(@NonNull NIConstants serverUrl, Class<T> responseClass, Map<String, Object> formParams, Map<File, String> fileNames, UploadResultListener resultListener) {
        // A URL registered in NetworkInterfaceManager takes precedence; the constant's own URL is
        // only the fallback.
        this.uploadUrl = NetworkInterfaceManager.getInstance().getString(serverUrl);
        if (this.uploadUrl == null) {
            this.uploadUrl = serverUrl.getUrl();
        }
        this.responseClass = responseClass;
        this.formParams = formParams;
        this.files = fileNames;
        this.resultListener = resultListener;
    }

    private void upload(int timeout) {
        try {
            // 连接超时最多 10 秒，读写超时默认 30 秒
            int connectTimeout = 10000;
            // Connect timeout is capped at 10000 ms, and read/write use the given value. For
            // example, 5000 gives 5000/5000, 60000 gives 10000/60000, and 0 or less gives
            // 10000/30000.
            if (timeout > 0) {
                if (connectTimeout > timeout) {
                    connectTimeout = timeout;
                }
            } else {
                timeout = 30000;
            }

            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : formParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
            }
            if (files != null) {
                // Parts are named file1, file2 and so on, in the map's iteration order.
                int i = 1;
                for (Map.Entry<File, String> entry : files.entrySet()) {
                    String mediaType = entry.getValue();
                    if (mediaType == null || TextUtils.isEmpty(mediaType)) {
                        builder.addFormDataPart("file" + String.valueOf(i++), entry.getKey().getName(), RequestBody.create(MediaType.parse(Util.getMimeType(entry.getKey())), entry.getKey()));
                    } else {
                        builder.addFormDataPart("file" + String.valueOf(i++), entry.getKey().getName(), RequestBody.create(MediaType.parse(mediaType), entry.getKey()));
                    }
                }
            }
            RequestBody requestBody = builder.build();
            Request.Builder request = new Request.Builder()
                    .url(BaseRequestClient.serverUrl(uploadUrl))
                    .post(requestBody);

            // enqueue returns at once. Both callbacks run on an OkHttp thread, not the caller's.
            httpClient.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    resultListener.onServerError(ServerErrorTypes.ERROR_OTHER);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                    int responseCode = response.code();
                    Print.i("UploadFileBaseRequest", "requestWithApache", "responseCode:" + responseCode);
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Print.i("UploadFileBaseRequest", "requestWithApache", responseCode + "-" + uploadUrl);
                        // Codes are grouped by hundreds: 404 gives 4 and ERROR_4XX, 503 gives
                        // ERROR_5XX, and 302 or 201 give ERROR_OTHER.
                        int type = responseCode / 100;
                        if (type == 4) {
                            resultListener.onServerError(ServerErrorTypes.ERROR_4XX);
                        } else if (type == 5) {
                            resultListener.onServerError(ServerErrorTypes.ERROR_5XX);
                        } else {
                            resultListener.onServerError(ServerErrorTypes.ERROR_OTHER);
                        }
                    } else {
                        InputStream inputStream = null;

                        try {
                            // If the body can't be opened, inputStream stays null and neither
                            // callback is called.
                            inputStream = response.body().byteStream();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (inputStream != null) {
                            // onSucceed can receive null when the text fails to parse.
                            resultListener.onSucceed(parseStream(inputStream));
                        }
                    }
                    } finally {
                        // Closing here also closes the body stream, after parseStream has read it
                        // fully.
                        response.close();
                    }
                }
            });

        } catch (Exception e) {
            resultListener.onServerError(ServerErrorTypes.ERROR_OTHER);
            e.printStackTrace();
        }
    }

    /**
     * The value given is used as the timeout in milliseconds, not as a request code.
     */
    public void startUpload(int requestCode) {
        this.upload(requestCode);
    }

    private void scheduleUpload(final int requestCode) {
        this.startUpload(requestCode);
    }

    public void start() {
        // Passing 0 selects the default timeouts: 10 s connect and 30 s read/write.
        this.scheduleUpload(0);
    }

    /**
     * Does not close the stream; the finally block in onResponse closes the response.
     */
    protected T parseStream(InputStream is) {
        T t = null;
        if (is != null) {
            t = parseBytes(Util.readAllBytes(is));
        }
        return t;
    }

    private T parseBytes(byte[] result) {
        T t = null;
        try {
            responseText = new String(result, "UTF-8");
            Print.i("CLASS_REQ", "", responseText);
            t = parseText(responseText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    private T parseText(String responseText) {
        T t = null;
        try {
            t = com.raltanor.utils.Util.parseObject(responseText, responseClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
