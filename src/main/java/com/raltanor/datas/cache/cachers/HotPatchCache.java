/*
 * Configures a FileCache under HotPatchCache with suffix .mchpc; initParams sets both the size
 * limit and the free-space threshold to 100.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

/**
 * 动态补丁Cache
 */
public class HotPatchCache extends FileCache {
    public static final String CachePath = "HotPatchCache";
    public static final boolean isSystemCache = true;

    public HotPatchCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".mchpc";
        CACHE_SIZE = 100;
        // Ten times the free-space threshold that every other cache in this package sets.
        FREE_SD_SPACE_NEEDED_TO_CACHE = 100;
    }
}
