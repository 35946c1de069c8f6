/*
 * Wraps the file-download request builder so a download's stream goes straight into a FileCacher
 * under a given save name, which is then reported as the success result. For sync requests, save
 * results are reported on the calling thread; for async ones they are posted to the main thread.
 * Failures from the request itself are forwarded as they arrive.
 */
package com.raltanor.datas.utils;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.networks.BaseFileDownloadFactory;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.MCThreadManager;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 网络控制类
 */
public class NetworkUtil {

    /**
     * 下载文件
     */
    public static BaseRequestClient downloadFileStream(final Context context, final String url,
                                      final String saveName, final int timeout, final boolean isSync, final FileCacher cacher,  final OkHttpClient okHttpClient, final BaseReqListener<String> listener) {
        // Same download, tagged with an empty string.
        return downloadFileStream(context,url,saveName,timeout,isSync,cacher,okHttpClient,listener,"");
    }

    /**
     * 下载文件
     */
    public static BaseRequestClient downloadFileStream(final Context context, final String url,
                                      final String saveName, final int timeout, final boolean isSync, final FileCacher cacher,  final OkHttpClient okHttpClient, final BaseReqListener<String> listener, Object tag) {
        return BaseFileDownloadFactory.Build(context,okHttpClient).url(url)
                .timeout(timeout)
                .isSync(isSync)
                .listener(new BaseReqListener<InputStream>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                listener.onFail(error);
            }

            @Override
            public void onSuccess(InputStream is) {
                try {
                    // The stream is written under saveName, which the caller later uses to find
                    // the file in the cache.
                    cacher.saveIS(is, saveName);
                    is.close();
                    if (isSync) {
                        listener.onSuccess(saveName);
                    } else {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(saveName);
                            }
                        });
                    }
                } catch (Exception e) {
                    // The second close is guarded because the stream may already be closed or fail
                    // to close; the partial file is then removed so no broken entry stays under
                    // saveName.
                    try { is.close(); } catch (Exception ignored) { }
                    cacher.deleteFileFromCache(saveName, false);
                    if (isSync) {
                        // Save errors are reported as ERROR_OTHER, following the same thread rules
                        // as success.
                        listener.onFail(ServerErrorTypes.ERROR_OTHER);
                    } else {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail(ServerErrorTypes.ERROR_OTHER);
                            }
                        });
                    }
                }
            }
        }).download(tag);
    }
}
