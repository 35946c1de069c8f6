/*
 * Configures a FileCache under StickerResCach with suffix .srcach and a limit of 1024, with a root
 * directory taken from getRootDIR.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class StickerResCache extends FileCache {
    public static final String CachePath = "StickerResCach";
    public static final boolean isSystemCache = false;

    public StickerResCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".srcach";
        CACHE_SIZE = 1024;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }

    @Override
    public void initCacheRoot(Context context){
        // Built from CACHDIR, so it is correct only once initParams has set it; a null CACHDIR
        // would be concatenated as the text null.
        SYSTEM_CACHEDIR = getRootDIR() + CACHDIR;
    }
}
