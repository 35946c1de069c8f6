/*
 * Configures a FileCache at the fixed directory DressICach with suffix .dicach, shared across core
 * IDs because no ID is appended.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class DressingIconCache extends FileCache {
    public static final String CachePath = "DressICach";
    public static final boolean isSystemCache = true;


    /**
     * 服装Icon的缓存
     **/
    public DressingIconCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".dicach";
        // The same limit of 50 as the other icon caches here.
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
