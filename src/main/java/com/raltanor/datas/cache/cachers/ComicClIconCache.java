/*
 * Configures a FileCache whose directory is ComicClICach and whose file suffix is .cclicach; it
 * adds no state, and initParams only assigns inherited fields.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

/**
 * 共享图片的Icon封面缓存
 */
public class ComicClIconCache extends FileCache {
    public static final String CachePath = "ComicClICach";
    public static final boolean isSystemCache = true;

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".cclicach";
        // A limit of 20, whereas ComicIconCache sets 50 for its icons.
        CACHE_SIZE = 20;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
    /**动漫list图片缓存**/

    public ComicClIconCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

}
