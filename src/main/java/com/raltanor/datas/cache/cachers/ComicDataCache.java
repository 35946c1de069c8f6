/*
 * Configures a FileCache whose directory name carries the client provider's core ID, so different
 * core IDs read and write separate directories.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class ComicDataCache extends FileCache {
    public static final String CachePath = "ComicCachNewV";
    public static final boolean isSystemCache = true;

    /**动漫列表数据缓存**/
    public ComicDataCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        // Needs the inherited clientProvider to be non-null here; a core ID of 7 gives the name
        // ComicCachNewV7.
        CACHDIR = CachePath + clientProvider.getCoreID();
        CACHE_PIX = ".cmcach";
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
