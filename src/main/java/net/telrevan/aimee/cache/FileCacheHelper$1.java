package net.telrevan.aimee.cache;

import com.raltanor.cache.FileCache.Loader;
import com.raltanor.cache.FileCache.LoaderProvider;
import com.raltanor.cache.FileCache.LoaderToken;

import net.telrevan.aimee.cache.FileCacheHelper.Downloader;

/**
 * Stores the token under the holder's key, then keeps any current loader and falls back to the
 * shared downloader only when none is set.
 */
class FileCacheHelper$1 implements LoaderProvider {
    FileCacheDownloadDataHolder val$holder;
    Downloader val$downloader;

    @Override
    public int nextPriority() {
        return this.val$holder.getPriority();
    }

    @Override
    public Loader createLoader(Loader current, LoaderToken token) {
        FileCacheHelper.loaderTokens.put(this.val$holder.getKey(), token);
        return current == null ? this.val$downloader : current;
    }
}
