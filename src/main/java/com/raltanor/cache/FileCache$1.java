package com.raltanor.cache;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Startup thread. It rebuilds the ring and totalSize from the database, deletes files that no row
 * refers to, then sets initialized.
 */
final class FileCache$1 extends Thread {
    @Override
    public void run() {
        final FileCache.Pointer<FileCache.CacheItem> latest = new FileCache.Pointer<>();
        final FileCache.Pointer<FileCache.CacheItem> first = new FileCache.Pointer<>();
        final FileCache.Pointer<Long> maxAccess = new FileCache.Pointer<>(Long.MIN_VALUE);
        class AddTraceItemHandler {
            void add(long logItemId, long itemAccess) {
                FileCache.CacheItem item = new FileCache.CacheItem();
                item.id = logItemId;
                // maxAccess stays Long.MIN_VALUE here, so any row time above it starts the item
                // with one unit of credit.
                item.accessCount  = new AtomicInteger(itemAccess > maxAccess.get() ? 1 : 0);
                item.pinCount = new AtomicInteger(0);
                item.next = null;
                FileCache.CacheItem last = latest.get();
                latest.set(item);
                FileCache.itemsById.put(logItemId, item);
                if (first.get() != null)
                    last.next = item;
                else
                    first.set(item);
            }
        };

        final AddTraceItemHandler handler = new AddTraceItemHandler();
        final HashSet<String> set = new HashSet<String>();
        FileCache.totalSize = 0;
        FileCache.database.listRows(new FileCache.DBase.RowHandler() {
            @Override
            public void onRow(long id, String path, long size, long time) {
                set.add(path);
                FileCache.totalSize += size;
                // Ids already in itemsById keep their entry, but their size is still added to
                // totalSize.
                if (!FileCache.itemsById.containsKey(id)) {
                    handler.add(id, time);
                }
            }
        });

        // head is the last row added and head.next is the first, so trimCache scans rows in
        // listing order.
        FileCache.head = latest.get();
        if (latest.get() != null)
            FileCache.head.next = first.get();

        File dir = new File(FileCache.getCacheDir());
        if (!dir.exists()) {
            if(dir.mkdirs()){
                FileCache.dirReady = true;
            }
        }
        else {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Files in the cache directory that no row names are deleted.
                    if (file.isFile() && !set.contains(file.getName()))
                        file.delete();
                }
                FileCache.dirReady = true;
            }
        }

        // Set even when the directory is unusable, so polling threads stop waiting and then check
        // dirReady.
        FileCache.initialized = true;
    }
}
