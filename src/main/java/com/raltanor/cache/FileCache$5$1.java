package com.raltanor.cache;

/**
 * Records a finished download in the cache off the calling thread, then hands the item to the
 * waiting callbacks on the cache's handler.
 */
class FileCache$5$1 extends Thread {
    final FileCache$5 this$0;

    FileCache$5$1(FileCache$5 outer) {
        this.this$0 = outer;
    }

    @Override
    public void run() {
        FileCache.CacheItem cacheItem = FileCache.loadItem(this$0.key, this$0.version, this$0.fileName);
        FileCache.handler.post(new FileCache$5$1$1(this, cacheItem));
    }
}
