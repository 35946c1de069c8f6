/*
 * Configures a FileCache under EcommerceResCache with suffix .ecrcach; only initParams is
 * overridden, so initCacheRoot keeps FileCache's behaviour.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EcommerceResCache extends FileCache {
    public static final String CachePath = "EcommerceResCache";
    public static final boolean isSystemCache = true;

    /**
     * 电商资源（电商助手）
     **/
    public EcommerceResCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".ecrcach";
        // A limit of 10, matching AvatarsCache.
        CACHE_SIZE = 10;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
