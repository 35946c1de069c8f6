/*
 * Configures a FileCache under OtherCache with suffix .otcach and a limit of 1024, rooting it at
 * getRootDIR rather than at FileCache's own default.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class OtherDataCache extends FileCache {
    public static final String CachePath = "OtherCache";
    public static final boolean isSystemCache = false;

    public OtherDataCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".otcach";
        CACHE_SIZE = 1024;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

    @Override
    public void initCacheRoot(Context context){
        // CACHDIR must already hold OtherCache from initParams, since the directory name is
        // appended straight onto the root string with no separator added.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }
}
