package com.raltanor.cache;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Finishes a successful load by handing the cached item to every waiting callback.
 */
class FileCache$5$1$1 implements Runnable {
    final FileCache$5$1 this$1;
    final FileCache.CacheItem val$cacheItem;

    FileCache$5$1$1(FileCache$5$1 outer, FileCache.CacheItem cacheItem) {
        this.this$1 = outer;
        this.val$cacheItem = cacheItem;
    }

    @Override
    public void run() {
        FileCache.LoaderItem existingLoaderItem = (FileCache.LoaderItem) FileCache.loaderItems.get(this.this$1.this$0.itemKey);
        if (existingLoaderItem != null) {
            // Only the loader still registered for this key delivers; the result of a replaced
            // loader reaches no one here.
            if (existingLoaderItem.wrapper.loader == this.this$1.this$0.loader) {
                ReentrantReadWriteLock.ReadLock rwlock = FileCache.lock.readLock();
                rwlock.lock();
                // Adds one access and one pin per callback, so each receiver holds its own pin.
                this.val$cacheItem.accessCount.addAndGet(existingLoaderItem.callbacks.size());
                this.val$cacheItem.pinCount.addAndGet(existingLoaderItem.callbacks.size());
                rwlock.unlock();
                for (FileCache.Callback<FileCache.FileCacheItem> callback : existingLoaderItem.callbacks)
                    callback.onResult(new FileCache.FileCacheItem(this.this$1.this$0.filePath, this.val$cacheItem));
                FileCache.loaderItems.remove(this.this$1.this$0.itemKey);
            }
        }
        // Always drops one pin, whether or not anyone was notified.
        this.val$cacheItem.pinCount.decrementAndGet();
    }
}
