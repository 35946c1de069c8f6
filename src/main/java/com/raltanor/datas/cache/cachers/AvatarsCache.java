/*
 * Configures a FileCache stored under the AvatarsCache directory: the constructor only forwards
 * its arguments, and initParams sets the four inherited settings, with a size limit of 10.
 */
package com.raltanor.datas.cache.cachers;

import android.content.Context;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.cache.FileCache;

public class AvatarsCache extends FileCache {
    public static final String CachePath = "AvatarsCache";
    public static final boolean isSystemCache = true;

    /**大头图片缓存**/
    public AvatarsCache(Context context, BaseClientProvider clientProvider) {
        super(context,clientProvider);
    }

    @Override
    public void initParams() {
        CACHDIR = CachePath;
        CACHE_PIX = ".acach";
        CACHE_SIZE = 10;
        FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    }
}
