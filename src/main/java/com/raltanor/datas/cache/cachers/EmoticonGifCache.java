/*
 * Configures a FileCache under EmoctionGifCach with suffix .egh and a limit of 20; isSystemCache
 * is false, and unlike the resource caches initCacheRoot keeps FileCache's behaviour.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EmoticonGifCache extends FileCache {
    public static final String CachePath = "EmoctionGifCach";
    public static final boolean isSystemCache = false;

    /**
     * 素材的Gif的缓存
     **/
    public EmoticonGifCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".egh";
        CACHE_SIZE = 20;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
