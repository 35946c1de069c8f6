/*
 * build copies the Builder's settings into a new client. startRequest merges base and caller
 * parameters, builds the OkHttp request and runs it, either on the calling thread (isSync) or
 * through enqueue. A non-2xx code becomes a 4XX, 5XX or OTHER error, a failed parse becomes
 * ERROR_DATA, and a socket timeout becomes ERROR_TIMEOUT. The listener's declared response class
 * selects a raw stream, the plain text or Gson parsing. The cancelled flag is checked before and
 * after the hop to the main thread, so the listener hears nothing once cancel has run.
 */
package com.raltanor.networks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.raltanor.networks.listeners.BaseReqListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request: the base parameters and headers of the client's header builder plus the builder's
 * keys, sent as GET query or POST form (or a JSON body), answered to the listener. Results of an
 * asynchronous request reach the listener on the main thread, except a stream (InputStream), which
 * is handed over on the network thread. When the system property aimee.server is set,
 * https://host/path goes to {aimee.server}/host/path instead.
 */
public abstract class BaseRequestClient {
    public static final String SERVER_PROPERTY = "aimee.server";
    /**
     * One shared Gson, used both to parse answers and to write JSON bodies.
     */
    private static final Gson GSON = new Gson();
    /**
     * Created under the class lock the first time an asynchronous result is posted, then shared by
     * all clients.
     */
    private static Handler mainHandler;

    protected final Context context;
    protected final OkHttpClient okHttpClient;

    private String url;
    private boolean isPost;
    private boolean isJava;
    /**
     * Only selects the value of the EncryptType header.
     */
    private boolean isEncrypt;
    private boolean isSync;
    /**
     * In milliseconds; 0 or less keeps the OkHttpClient's own timeouts.
     */
    private int timeout;
    /**
     * Caller keys in insertion order. They are merged after the base parameters, so a caller key
     * replaces a base key with the same name.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * When set, it becomes the JSON body of a POST and the parameters move to the query.
     */
    private Object jsonObj;
    private BaseReqListener listener;
    private Object tag;
    /**
     * Volatile because cancel may read it from another thread than the one that started the
     * request.
     */
    private volatile Call call;
    /**
     * Read on the network and main threads to drop results after cancel.
     */
    private volatile boolean cancelled;

    protected BaseRequestClient(Context context, OkHttpClient okHttpClient) {
        this.context = context;
        this.okHttpClient = okHttpClient;
    }

    protected abstract BaseHeaderBuilder initBaseHeaderBuilder();

    /**
     * The URL as sent: unchanged unless aimee.server is set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // host is the property without its scheme, so the server's own URLs match whether they
        // start with http or https.
        String host = server.substring(server.indexOf("://") + 3);
        for (String scheme : new String[]{"https://", "http://"}) {
            // The server's own URLs, also after HttpsUtil.toHttps made them https, go to the server as they are.
            if (url.startsWith(scheme + host)) {
                return server + url.substring(scheme.length() + host.length());
            }
            // Any other http or https URL keeps its host as the first path segment under the
            // server.
            if (url.startsWith(scheme)) {
                return server + "/" + url.substring(scheme.length());
            }
        }
        // URLs with other schemes are returned unchanged.
        return url;
    }

    public void startRequest() {
        // Cleared so a client can be started again after a cancel.
        cancelled = false;
        Request request;
        try {
            // A null or malformed url makes building throw, and this is reported as ERROR_OTHER
            // without any network call.
            request = buildRequest();
        } catch (Exception e) {
            deliverFail(ServerErrorTypes.ERROR_OTHER);
            return;
        }
        // Without an injected client, a new OkHttpClient is made for each request.
        OkHttpClient client = okHttpClient != null ? okHttpClient : new OkHttpClient();
        if (timeout > 0) {
            // newBuilder shares the original client's connection pool and dispatcher, so only the
            // three timeouts differ.
            client = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        call = client.newCall(request);
        // Sync mode blocks the calling thread, and post then delivers the result on that same
        // thread.
        if (isSync) {
            try {
                handleResponse(call.execute());
            } catch (IOException e) {
                handleFailure(e);
            }
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                handleResponse(response);
            }
        });
    }

    /**
     * Stops the request; the listener hears nothing more from it.
     */
    public void cancel() {
        // The flag is set before the call is cancelled, so an answer already in flight is dropped
        // by the checks in handleResponse and in the posted runnables.
        cancelled = true;
        // A local copy of the volatile field, so the null check and the cancel act on the same
        // call.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private Request buildRequest() {
        Map<String, String> all = new LinkedHashMap<>();
        // A new header builder is made for each request; a null builder or a null base map just
        // adds no base parameters.
        BaseHeaderBuilder headerBuilder = initBaseHeaderBuilder();
        if (headerBuilder != null) {
            Map<String, String> base = headerBuilder.GetBaseParams();
            if (base != null) {
                all.putAll(base);
            }
        }
        // Caller keys are put after the base keys, so they replace base keys with the same name.
        all.putAll(params);

        Request.Builder builder = new Request.Builder();
        if (headerBuilder != null) {
            headerBuilder.BuildBaseHeader(builder);
        }
        // header replaces any EncryptType value the base headers set, because it is applied after
        // them.
        builder.header("EncryptType", isEncrypt ? "CARTOONME" : "NONE");
        if (tag != null) {
            builder.tag(tag);
        }
        // The URL is trimmed before the server redirect rule is applied and the result parsed.
        HttpUrl httpUrl = HttpUrl.get(serverUrl(url.trim()));
        if (jsonObj != null) {
            // A JSON body carries the object; the parameters go on the query.
            builder.url(withQuery(httpUrl, all));
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GSON.toJson(jsonObj)));
        } else if (isPost) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                // Null keys or values are skipped; addKeyValue lets them into the map.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.url(httpUrl);
            builder.post(form.build());
        } else {
            builder.url(withQuery(httpUrl, all));
            builder.get();
        }
        return builder.build();
    }

    private static HttpUrl withQuery(HttpUrl httpUrl, Map<String, String> all) {
        HttpUrl.Builder b = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return b.build();
    }

    private void handleFailure(IOException e) {
        // A cancelled call fails with an IOException, and this check keeps that failure from being
        // reported.
        if (cancelled) {
            return;
        }
        // Only a SocketTimeoutException counts as a timeout; other IO errors, including a failed
        // body read, become ERROR_OTHER.
        deliverFail(e instanceof SocketTimeoutException ? ServerErrorTypes.ERROR_TIMEOUT : ServerErrorTypes.ERROR_OTHER);
    }

    private void handleResponse(Response response) {
        try {
            if (cancelled) {
                return;
            }
            int code = response.code();
            if (!response.isSuccessful()) {
                // The hundreds digit picks the error. Example: 404 / 100 = 4 gives ERROR_4XX, 503
                // gives ERROR_5XX, and an unfollowed 3xx gives ERROR_OTHER.
                if (code / 100 == 4) {
                    deliverFail(ServerErrorTypes.ERROR_4XX);
                } else if (code / 100 == 5) {
                    deliverFail(ServerErrorTypes.ERROR_5XX);
                } else {
                    deliverFail(ServerErrorTypes.ERROR_OTHER);
                }
                return;
            }
            // With no listener a successful answer is discarded; the failures above still go
            // through deliverFail, which checks the listener itself.
            if (listener == null) {
                return;
            }
            Class<?> cls = responseClass();
            if (cls == InputStream.class) {
                InputStream is = response.body().byteStream();
                // The finally block closes the response as soon as onSuccess returns, so the
                // listener must read the stream within that call.
                listener.onSuccess(is);
                return;
            }
            String body;
            try {
                body = response.body().string();
            } catch (IOException e) {
                handleFailure(e);
                return;
            }
            Object result;
            // No declared class, String or Object all give the raw body text.
            if (cls == null || cls == String.class || cls == Object.class) {
                result = body;
            } else {
                try {
                    // A Gson error and a null result, such as from an empty body, both become
                    // ERROR_DATA.
                    result = GSON.fromJson(body, cls);
                } catch (Exception e) {
                    result = null;
                }
                if (result == null) {
                    deliverFail(ServerErrorTypes.ERROR_DATA);
                    return;
                }
            }
            deliverSuccess(result);
        } finally {
            response.close();
        }
    }

    private Class<?> responseClass() {
        try {
            // Any runtime error from the listener counts as no declared class, including the
            // NullPointerException raised when there is no listener.
            return listener.getResponseClass();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void deliverSuccess(final Object result) {
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because cancel may come after the result was
                // posted.
                if (!cancelled && listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    private void deliverFail(final ServerErrorTypes type) {
        // Stream listeners get failures directly, on the calling or network thread, in the same
        // way as their stream.
        if (responseClass() == InputStream.class) {
            if (listener != null) {
                listener.onFail(type);
            }
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && listener != null) {
                    listener.onFail(type);
                }
            }
        });
    }

    private void post(Runnable r) {
        if (isSync) {
            r.run();
            return;
        }
        // A class-wide lock, so two first posts at the same time still create only one handler.
        synchronized (BaseRequestClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    /**
     * Collects settings and copies them into the client that initClient makes. Defaults are POST,
     * asynchronous, no timeout override and no encryption.
     */
    public abstract static class Builder {
        protected String url;
        protected boolean isPost = true;
        protected boolean isJava;
        protected boolean isEncrypt;
        protected boolean isSync;
        protected int timeout;
        /**
         * Copied into the client at build, so later changes to this builder do not affect a client
         * already built.
         */
        protected final Map<String, String> params = new LinkedHashMap<>();
        protected Object jsonObj;
        protected BaseReqListener listener;

        protected abstract BaseRequestClient initClient();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder isPost(boolean isPost) {
            this.isPost = isPost;
            return this;
        }

        public Builder isJavaRequest(boolean isJava) {
            this.isJava = isJava;
            return this;
        }

        public Builder isEncrypt(boolean isEncrypt) {
            this.isEncrypt = isEncrypt;
            return this;
        }

        public Builder isSync(boolean isSync) {
            this.isSync = isSync;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder addKeyValue(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addParasMap(Map<String, String> map) {
            if (map != null) {
                // Entries replace earlier keys with the same name; a null map is ignored.
                params.putAll(map);
            }
            return this;
        }

        /**
         * Sends obj as the JSON body of a POST; key names it for the reader only.
         */
        public Builder setJsonObj(String key, Object obj) {
            this.jsonObj = obj;
            return this;
        }

        public Builder listener(BaseReqListener listener) {
            this.listener = listener;
            return this;
        }

        public BaseRequestClient build() {
            // Each call makes a new client, so one builder can produce several independent
            // requests.
            BaseRequestClient client = initClient();
            client.url = url;
            client.isPost = isPost;
            client.isJava = isJava;
            client.isEncrypt = isEncrypt;
            client.isSync = isSync;
            client.timeout = timeout;
            client.params.putAll(params);
            client.jsonObj = jsonObj;
            client.listener = listener;
            return client;
        }

        /**
         * Builds and starts the request with the given tag (for cancelling by tag).
         */
        public BaseRequestClient download(Object tag) {
            BaseRequestClient client = build();
            // build does not copy a tag, so it is set here before the start; OkHttp receives it
            // through Request.Builder.tag.
            client.tag = tag;
            client.startRequest();
            return client;
        }
    }
}
