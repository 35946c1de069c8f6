package com.raltanor.cache;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Trims size bytes once startup is done. The callback gets true only if that much was freed, and
 * false on interrupt or an unusable directory.
 */
final class FileCache$4 extends Thread {
    FileCache.Callback callback;
    long size;

    @Override
    public void run() {
        while (!FileCache.initialized) {
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                callback.onResult(false);
                return;
            }
        }

        if(!FileCache.dirReady){
            callback.onResult(false);
            return;
        }

        // Takes the write lock because trimCache rewrites head, the ring links and totalSize.
        ReentrantReadWriteLock.WriteLock wrlock = FileCache.lock.writeLock();
        wrlock.lock();
        boolean ret = FileCache.trimCache(size);
        wrlock.unlock();

        callback.onResult(ret);
    }
}
