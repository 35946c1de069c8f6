/*
 * Configures a FileCache under EmoctionGifDataCach with suffix .egdh, sharing the limit of 20 and
 * the false isSystemCache value with EmoticonGifCache while using its own directory.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class EmoticonGifDataCache extends FileCache {
    public static final String CachePath = "EmoctionGifDataCach";
    public static final boolean isSystemCache = false;

    /**
     * 某个Gif素材的每一帧的数据（点，面的数据）
     **/
    public EmoticonGifDataCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".egdh";
        CACHE_SIZE = 20;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
