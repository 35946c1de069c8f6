/*
 * Configures a FileCache under ComicResCach with suffix .cmrcach; the constructor forwards its
 * arguments and initParams fills the inherited settings.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class ComicResDataCache extends FileCache {
    public static final String CachePath = "ComicResCach";
    public static final boolean isSystemCache = true;


    public ComicResDataCache(Context context, BaseClientProvider clientProvider) {
        super(context, clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".cmrcach";
        // A limit of 1, the smallest value any cache in this package sets.
        CACHE_SIZE = 1;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
