/*
 * Request client whose builder defaults to GET. Its requests carry only the caller's keys on the
 * query, plus the EncryptType header that BaseRequestClient always sets.
 */
package com.raltanor.networks;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Plain GET download of a file: no base parameters or headers; the listener takes the InputStream.
 */
public class BaseFileDownloadFactory extends BaseRequestClient {

    protected BaseFileDownloadFactory(Context context, OkHttpClient okHttpClient) {
        super(context, okHttpClient);
    }

    public static Builder Build(final Context context, final OkHttpClient okHttpClient) {
        // isPost(false) overrides the Builder's POST default, so downloads go as GET with their
        // keys on the query unless a caller switches POST back on.
        return new Builder() {
            @Override
            protected BaseRequestClient initClient() {
                return new BaseFileDownloadFactory(context, okHttpClient);
            }
        }.isPost(false);
    }

    @Override
    protected BaseHeaderBuilder initBaseHeaderBuilder() {
        return new BaseHeaderBuilder() {
            @Override
            public Map<String, String> GetBaseParams() {
                return Collections.emptyMap();
            }

            @Override
            public void BuildBaseHeader(okhttp3.Request.Builder htpMessage) {
            }
        };
    }
}
