package net.telrevan.aimee.cache;

import com.raltanor.cache.FileCache.Loader;
import com.raltanor.cache.FileCache.LoaderProvider;
import com.raltanor.cache.FileCache.LoaderToken;

import net.telrevan.aimee.cache.FileCacheHelper.Downloader;

/**
 * Same as the holder-based provider, but the key and priority are held directly; each call
 * overwrites the token stored for the key.
 */
class FileCacheHelper$3 implements LoaderProvider {
    int priority;
    String val$key;
    Downloader val$downloader;

    @Override
    public int nextPriority() {
        return this.priority;
    }

    @Override
    public Loader createLoader(Loader current, LoaderToken token) {
        FileCacheHelper.loaderTokens.put(this.val$key, token);
        return current == null ? this.val$downloader : current;
    }
}
