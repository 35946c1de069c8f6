package com.raltanor.datas.cache;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;

import java.io.File;

/**
 * Settings of one file cache: its folder (CACHDIR), file suffix (CACHE_PIX), size limit in MB
 * (CACHE_SIZE) and the free space in MB it needs to write (FREE_SD_SPACE_NEEDED_TO_CACHE).
 * Subclasses set them in initParams. Files go under the app's cache folder unless initCacheRoot
 * puts them under getRootDIR(), the app's own files folder, which the system never clears.
 */
public abstract class FileCache {
    protected String CACHDIR;
    protected String CACHE_PIX;
    protected int CACHE_SIZE;
    protected int FREE_SD_SPACE_NEEDED_TO_CACHE;
    protected String SYSTEM_CACHEDIR;
    protected final Context context;
    protected final BaseClientProvider clientProvider;

    public FileCache(Context context, BaseClientProvider clientProvider) {
        this.context = context;
        this.clientProvider = clientProvider;
        initParams();
        initCacheRoot(context);
    }

    public abstract void initParams();

    public void initCacheRoot(Context context) {
        SYSTEM_CACHEDIR = context.getCacheDir().getAbsolutePath() + File.separator + CACHDIR;
    }

    /** The root of the caches kept with the app's files, ending with a separator. */
    protected String getRootDIR() {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public String getCacheDir() {
        return SYSTEM_CACHEDIR;
    }

    public String getFileSuffix() {
        return CACHE_PIX;
    }

    public long getMaxSizeBytes() {
        return CACHE_SIZE * 1024L * 1024L;
    }

    public long getFreeSpaceNeededBytes() {
        return FREE_SD_SPACE_NEEDED_TO_CACHE * 1024L * 1024L;
    }
}
