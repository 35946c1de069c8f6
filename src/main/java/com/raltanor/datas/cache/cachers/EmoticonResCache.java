/*
 * Configures a FileCache under EmoctionResCach with a limit of 1024, and places its directory
 * beneath getRootDIR through its own initCacheRoot.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EmoticonResCache extends FileCache {
    public static final String CachePath = "EmoctionResCach";
    public static final boolean isSystemCache = false;

    public EmoticonResCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".ercach";
        CACHE_SIZE = 1024;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

    @Override
    public void initCacheRoot(Context context){
        // The path depends only on getRootDIR and CACHDIR; if CACHDIR were still null,
        // concatenation would give the text null.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }
}
