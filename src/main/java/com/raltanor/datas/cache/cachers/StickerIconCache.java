/*
 * Configures a FileCache under StickerICach with suffix .sicach and a limit of 50, keeping
 * FileCache's own cache-root logic.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class StickerIconCache extends FileCache {
    public static final String CachePath = "StickerICach";
    public static final boolean isSystemCache = true;


    /**
     * 贴纸Icon的缓存
     **/
    public StickerIconCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".sicach";
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
