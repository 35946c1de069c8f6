/*
 * Configures a FileCache under EmoticonICach with suffix .eicach and a limit of 50; the
 * constructor forwards its arguments and adds no state.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EmoticonIconCache extends FileCache {
    public static final String CachePath = "EmoticonICach";
    public static final boolean isSystemCache = true;


    /**
     * 素材icon的文件缓存
     **/
    public EmoticonIconCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".eicach";
        CACHE_SIZE = 50;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
