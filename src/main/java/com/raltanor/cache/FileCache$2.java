package com.raltanor.cache;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Lookup thread for one (key, version). It reports a cached file through the handler or schedules
 * a load.
 */
final class FileCache$2 extends Thread {
    String key;
    int version;
    FileCache.LoaderProvider provider;
    FileCache.Callback callback;

    @Override
    public void run() {
        // Polls every 100 ms until the startup scan finishes; an interrupt reports null.
        while (!FileCache.initialized) {
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                callback.onResult(null);
                return;
            }
        }

        if(!FileCache.dirReady){
            callback.onResult(null);
            return;
        }

        // The read lock covers the database lookup and the counter bumps; the ring itself is not
        // changed under it.
        ReentrantReadWriteLock.ReadLock rwlock = FileCache.lock.readLock();
        rwlock.lock();
        FileCache.DBase.FindResult findResult = null;
        try {
            findResult = FileCache.database.find(key, version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FileCache.CacheItem cacheItem = null;
        boolean found = false;
        if (findResult != null) {
            cacheItem = FileCache.itemsById.get(findResult.id);
            if (cacheItem != null) { // still in the list
                cacheItem.accessCount.incrementAndGet();
                // The pin keeps the file out of the multi-item eviction pass while the caller
                // holds the result.
                cacheItem.pinCount.incrementAndGet();
                rwlock.unlock();
            }
            else { // removed from the list but still in the db
                // A ReentrantReadWriteLock cannot upgrade a read lock, so the read lock is
                // released before the write lock is taken.
                rwlock.unlock();
                ReentrantReadWriteLock.WriteLock wrlock = FileCache.lock.writeLock();
                wrlock.lock();
                cacheItem = FileCache.insertItem(findResult.id, 1, 1);
                wrlock.unlock();
            }
            found = true;

            final String path = FileCache.getCacheDir() + "/" + findResult.path;
            final boolean exists = new File(path).exists();
            cacheItem.key = key;

            if (exists) {
                final FileCache.CacheItem cacheItem1 = cacheItem;
                // Hits are delivered on the handler's thread, never on this one.
                FileCache.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FileCache.FileCacheItem fileCacheItem = null;
                        try {
                            fileCacheItem = new FileCache.FileCacheItem(path, cacheItem1);
                        }
                        catch (Exception e) {

                        }
                        callback.onResult(fileCacheItem);
                    }
                });
            }
            else {
                found = false;
            }
        }
        else {
            rwlock.unlock();
        }

        if (!found) {
            if (cacheItem != null) {
                // The file is gone, so the pin and the credit are dropped and trimCache can clear
                // the row.
                cacheItem.accessCount.set(0);
                cacheItem.pinCount.decrementAndGet();
            }
            // load is posted to the handler rather than run here, because it works on loaderItems,
            // a plain HashMap.
            FileCache.handler.post(new Runnable() {
                @Override
                public void run() {
                    FileCache.load(key, version, provider, callback);
                }
            });
        }
    }
}
