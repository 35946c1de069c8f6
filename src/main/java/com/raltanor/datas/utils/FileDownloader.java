/*
 * Downloads one URL into a FileCacher and reports the cached file's local path, or null on
 * failure, to an OnFileDownloadListener. startDownload hands the URL, a cache key from
 * getSaveName, the timeout and the sync flag to NetworkUtil.downloadFileStream, and keeps the
 * returned request client so cancel can stop it. In sync mode a one-shot timer fires
 * onDownloadSlow if no result arrives within five seconds. Success, failure and cancel each stop
 * that timer first.
 */
package com.raltanor.datas.utils;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

/**
 * 文件下载类
 *
 */
public class FileDownloader {

    /**
     * Milliseconds before the slow-download callback fires; the timer is only scheduled when
     * isSync is true.
     */
    private static final long DOWNLOAD_SLOW_TIMEOUT = 5000;
    private FileCacher cacher;
    private Timer slowTimer;
    private boolean isSync;
    private OkHttpClient okHttpClient;
    private Context context;
    private String url;
    /**
     * Optional suffix that makes the cache key differ from the raw URL, so variants of one URL are
     * cached apart.
     */
    protected String pixStr;
    private OnFileDownloadListener listener;
    private BaseRequestClient requestClient;
    private int timeout = 0;


    public FileDownloader(Context context, String url, int timeout, FileCacher cacher, boolean isSync, OkHttpClient okHttpClient, OnFileDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.isSync = isSync;
        this.timeout =timeout;
        this.okHttpClient = okHttpClient;
    }

    public FileDownloader(Context context, String url, int timeout,String pixStr, FileCacher cacher, boolean isSync, OkHttpClient okHttpClient, OnFileDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.pixStr = pixStr;
        this.isSync = isSync;
        this.timeout = timeout;
        this.okHttpClient = okHttpClient;
    }

    /**
     * The two constructors without a timeout leave it at 0, and that 0 is passed to the request
     * builder as is.
     */
    public FileDownloader(Context context, String url, FileCacher cacher, boolean isSync, OkHttpClient okHttpClient, OnFileDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.isSync = isSync;
        this.okHttpClient = okHttpClient;
    }

    public FileDownloader(Context context, String url, String pixStr, FileCacher cacher, boolean isSync, OkHttpClient okHttpClient,OnFileDownloadListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        this.cacher = cacher;
        this.pixStr = pixStr;
        this.isSync = isSync;
        this.okHttpClient = okHttpClient;
    }

    /**
     * Subclasses may return metadata to store with the cached path on success; with null, only the
     * path is reported.
     */
    public FileInfo getFileInfo() {
        return null;
    }

    /**
     * Cache key is the URL itself, or the URL with a suffix: url "img/x.png" and pixStr "64" give
     * "img/x.png.pix=64".
     */
    public String getSaveName() {
        return pixStr == null ? url : String.format("%s.pix=%s", url, pixStr);
    }

    public void startDownload() {
        startDownload("");
    }

    /**
     * The argument is not the download address; it is passed through as the request tag, and the
     * no-argument form passes an empty string.
     */
    public void startDownload(Object url) {
//        如果下载超过5秒，会回调onDownloadSlow
        if (isSync) {
            slowTimer = new Timer();
            try {
                slowTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onDownloadSlow();
                    }
                }, DOWNLOAD_SLOW_TIMEOUT);
            }catch (Exception e){
            }
        }
        requestClient = NetworkUtil.downloadFileStream(context, this.url, getSaveName(), timeout, isSync, cacher, okHttpClient, new BaseReqListener<String>() {
            @Override
            public void onFail(ServerErrorTypes error) {
                if (slowTimer != null) {
                    slowTimer.cancel();
                    slowTimer = null;
                }
                // Reports the constructor's URL, not the tag, with a null path so the caller can
                // tell failure from success.
                if (listener != null)
                    listener.downloaded(FileDownloader.this.url, null);
            }

            @Override
            public void onSuccess(String key) {
                FileInfo fileInfo = getFileInfo();
                // The key is the save name, so the path is looked up under the same key the stream
                // was stored with.
                String path = cacher.getFilePathFromCache(key);
                if (fileInfo != null) {
                    fileInfo.filePath = path;
                    cacher.saveFileInfo(key, fileInfo);
                }
                if (slowTimer != null) {
                    slowTimer.cancel();
                    slowTimer = null;
                }
                if (listener != null)
                    listener.downloaded(FileDownloader.this.url, path);
            }
        }, url);
    }

    /**
     * Fires onCanceled even when no download was started or it has already finished.
     */
    public void cancel() {
        if (slowTimer != null) {
            slowTimer.cancel();
            slowTimer = null;
        }

        if (requestClient != null) {
            requestClient.cancel();
        }
        if (listener != null)
            listener.onCanceled();
    }

    public static abstract class OnFileDownloadListener {
        public abstract void downloaded(String url, String localUrl);

        public void onDownloadSlow() {
        }

        public void onCanceled() {
        };
    }

}
