/*
 * Clears the emoticon store's cached data: when a render manager is registered under the cache
 * surface id, its removeAllHeads is called, then the emoticon GIF file cache and the comic data
 * file cache are emptied. The work runs while holding the class lock, so concurrent calls run one
 * after another instead of interleaving.
 */
package net.telrevan.aimee.emoticon.util;

import android.content.Context;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.ComicDataCache;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.renders.RenderManager;

import net.telrevan.aimee.data.MCClientProvider;
import net.telrevan.aimee.utils.Print;

public class ClearEmoticonData {


    /**
     * 清除表情商店的缓存
     * @param context
     */
    public static void clearEmoticonCache(Context context) {
        synchronized (ClearEmoticonData.class) {
            RenderManager manager = RenderManager.Instance("CACHE_SURFACE_ID");
            // The lookup can return null, in which case only the two file caches are cleared.
            if (manager != null)
                manager.removeAllHeads();
            FileCacher                      emoCacher       = FileCacher.getInstance(EmoticonGifCache.class,                         context, MCClientProvider.instance);
            emoCacher.clearAllCache();
            Print.logWarning("clearEmoticonCacheData", "clearEmoticonCacheData", "clearEmoticonCacheData");

            FileCacher comicDataCacher = FileCacher.getInstance(ComicDataCache.class, context, MCClientProvider.instance);
            comicDataCacher.clearAllCache();


        }
    }
}
