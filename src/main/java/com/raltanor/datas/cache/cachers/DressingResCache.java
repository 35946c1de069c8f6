/*
 * Configures a FileCache whose directory joins a suffixed base name with the core ID, and whose
 * root comes from getRootDIR.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class DressingResCache extends FileCache {
    public static final String CachePathOLD = "DressResCach";

    /**
     * The active name is DressResCachV; the unsuffixed name stays readable as CachePathOLD.
     */
    public static final String CachePath = CachePathOLD + "V";
    public static final boolean isSystemCache = false;

    /**
     * 服装资源（配置文件中默认的图片和部件文件）
     **/
    public DressingResCache(Context context, BaseClientProvider clientProvider) {
        super(context, clientProvider);
    }

    @Override
    public void initParams() {
        // A core ID of 2 yields DressResCachV2.
        CACHDIR = CachePath + clientProvider.getCoreID();
        CACHE_PIX = ".drcach";
        CACHE_SIZE = 1024;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

    @Override
    public void initCacheRoot(Context context) {
        // Reads CACHDIR, so initParams must have run first; the name is appended with no separator
        // inserted here.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }

}
