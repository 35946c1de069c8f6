/*
 * Configures a FileCache under the fixed directory ComicICach with suffix .cicach; unlike
 * ComicDataCache, no core ID is appended, so all IDs share it.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

/**
 * 共享图片的Icon封面缓存
 */
public class ComicIconCache extends FileCache {
    public static final String CachePath = "ComicICach";
    public static final boolean isSystemCache = true;

    /**动漫root图片缓存**/
    public ComicIconCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".cicach";
        // A limit of 50, the same value as the dressing, emoticon and sticker icon caches.
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
