package com.raltanor.datas;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.utils.FileDownloader;

import okhttp3.OkHttpClient;

/**
 * Downloads a resource's data file into the cacher under saveName, and records its FileInfo with
 * the given version there, so that later look-ups by that name find the file.
 */
public class DataFileDownloader extends FileDownloader {
    private final String saveName;
    private final int version;

    public DataFileDownloader(Context context, String url, String saveName, int version, FileCacher cacher, boolean isSync, int timeout, OkHttpClient okHttpClient, OnFileDownloadListener listener) {
        super(context, url, timeout, cacher, isSync, okHttpClient, listener);
        this.saveName = saveName;
        this.version = version;
    }

    @Override
    public String getSaveName() {
        return saveName;
    }

    @Override
    public FileInfo getFileInfo() {
        FileInfo fileInfo = new FileInfo();
        fileInfo.version = version;
        fileInfo.isBuildin = false;
        return fileInfo;
    }
}
