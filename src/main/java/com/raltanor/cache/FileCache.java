/*
 * Keeps downloaded files in cacheDir, recorded by key and version in a DBase, and tracks them in
 * memory as a ring of CacheItems. trimCache sweeps that ring CLOCK-style whenever the total of
 * rounded file sizes passes maxSize. StartupThread rebuilds the ring from the database, deletes
 * files that no row names and sets initialized; LookupThread and TrimThread poll that flag before
 * touching the cache. A lookup hit pins the item and hands a FileCacheItem to the callback on
 * handler, while a miss posts load, which shares one Loader among all callers asking for the same
 * key and version. On success, LoadCompleteCallback, StoreLoadedThread and DeliverLoadedRunnable
 * record the file and give each waiting callback a pinned item.
 */
package com.raltanor.cache;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileCache {
    /**
     * Directory holding the cached files. Database paths are file names relative to it.
     */
    private static String cacheDir;
    /**
     * Byte limit checked in loadItem. Sizes are counted in whole 8192-byte blocks.
     */
    private static long maxSize;

    /**
     * Runs the posted load calls and delivers results to callbacks.
     */
    static Handler handler;

    /**
     * Set by StartupThread once the ring is rebuilt, even when the directory is unusable, so
     * waiting threads must also check dirReady.
     */
    public static boolean initialized = false;
    static boolean dirReady = false;
    /**
     * Sum of the stored sizes. loadItem raises it and trimCache lowers it as files are evicted.
     */
    static long totalSize;
    /**
     * Sweep position in the ring: trimCache examines head.next first. Null when the ring is empty.
     */
    static CacheItem head;

    /**
     * Ring items by database id. A row whose id is missing here is put back into the ring by
     * LookupThread.
     */
    static HashMap<Long, CacheItem> itemsById = new HashMap<>();

    /**
     * Identifies one pending download by key and version. key must be non-null for equals and
     * hashCode to work.
     */
    static class LoaderItemKey {
        String key;
        int version;

        LoaderItemKey(String key, int version) {
            this.key = key;
            this.version = version;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof LoaderItemKey && key.equals(((LoaderItemKey)obj).key) && version == ((LoaderItemKey)obj).version;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ version;
        }
    }

    /**
     * Every callback waiting on one key and version, plus the wrapper of the loader currently
     * serving them.
     */
    static class LoaderItem {
        LoaderWrapper wrapper;
        LinkedList<Callback<FileCacheItem>> callbacks = new LinkedList<>();

        LoaderItem(LoaderWrapper wrapper, Callback<FileCacheItem> callback) {
            this.wrapper = wrapper;
            callbacks.add(callback);
        }
    }

    /**
     * One loader and the priorities of every token attached to it. The smallest queued value is
     * the one the loader runs at.
     */
    static class LoaderWrapper {
        Loader loader;
        PriorityQueue<Integer> priorities = new PriorityQueue<>();

        private LoaderWrapper() {

        }
    }

    /**
     * Pending downloads. Entries are added in load and removed when a loader finishes, errors or
     * fails to start.
     */
    static HashMap<LoaderItemKey, LoaderItem> loaderItems = new HashMap<>();

    static DBase database;


    /**
     * Guards the ring, itemsById and totalSize. Pinning takes only the read lock because the
     * counters are atomic, while inserts and evictions take the write lock.
     */
    static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Mutable holder that lets StartupThread's local class update values captured from run, which
     * must be effectively final.
     */
    static class Pointer<T> {
        T value;

        Pointer() {

        }

        Pointer(T value) {
            this.value = value;
        }

        T get() {
            return value;
        }

        void set(T value) {
            this.value = value;
        }
    }

    /**
     * Ring node for one database row. next links to the following node in sweep order.
     */
    public static class CacheItem {
        public long id;
        public String key;
        CacheItem next;
        /**
         * accessCount gives the item extra passes in trimCache and is halved on each pass. While
         * pinCount is above zero, trimCache never evicts the item.
         */
        AtomicInteger accessCount = new AtomicInteger();
        AtomicInteger pinCount = new AtomicInteger();
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * What a callback receives on a hit or a finished download: the file path and the pinned item.
     * Each instance holds one pin, so release must be called exactly once.
     */
    public static class FileCacheItem {
        private String path;

        public FileCacheItem(String path, CacheItem item) {
            this.path = path;
            this.item = item;
        }

        private CacheItem item;

        public String getData() {
            return path;
        }

        /**
         * Drops the pin this receiver holds, so trimCache may evict the item again.
         */
        public void release() {
            item.pinCount.decrementAndGet();
        }
    }

    static String getCacheDir() {
        return cacheDir;
    }

    /**
     * Storage the cache needs: find the newest usable row, list all rows at startup, and insert,
     * delete or get a row by id.
     */
    public interface DBase {
        class FindResult {
            long id;
            String path;
        }

        class GetResult {
            String path;
            long size;
        }

        FindResult find(String key, int version);
        interface RowHandler {
            void onRow(long id, String path, long size, long time);
        }
        void listRows(RowHandler handler);
        long insert(String key, int version, String path, long size, long time);
        void delete(long id);
        GetResult get(long id);
    }

    /**
     * start writes to filePath and later reports an Integer code to its callback, where 0 means
     * success. Returning false means it could not start.
     */
    public interface Loader {
        boolean isRunning();
        void cancel();
        void setPriority(int priority);

        boolean start(String filePath, Callback<Integer> callback);
    }

    /**
     * createLoader with null builds a new loader. Given an existing loader, it attaches the token
     * to that loader, and load ignores the return value. nextPriority supplies each request's
     * priority.
     */
    public interface LoaderProvider {
        int nextPriority();
        Loader createLoader(Loader loader, LoaderToken loaderToken);
    }

    /**
     * One caller's request. removeLoaderToken finds its entry by key and version, then drops its
     * callback and its priority.
     */
    public static class LoaderToken {
        LoaderToken(String key, int version, int priority, Callback<FileCacheItem> callback) {
            this.key = key;
            this.version = version;
            this.priority = priority;
            this.callback = callback;
        }

        String key;
        int version;
        int priority;
        Callback<FileCacheItem> callback;
    }

    /**
     * Adds the item to itemsById and links it in after the old head, then moves head to the old
     * head's successor. For example, ring A, B, C with head A becomes A, X, B, C with head B, so
     * the sweep next visits C, A, X, B. An empty ring becomes a single node pointing to itself.
     */
    static CacheItem insertItem(long id, int accessCount, int pinCount) {
        CacheItem item = new CacheItem();
        item.id = id;
        item.accessCount.set(accessCount);
        item.pinCount.set(pinCount);
        itemsById.put(id, item);
        if (head != null) {
            item.next = head.next;
            head.next = item;
            head = item.next;
        }
        else {
            head = item;
            head.next = head;
        }
        return item;
    }

    /**
     * Registers a finished file under the write lock. It rounds the file length up to 8192-byte
     * blocks (1 byte counts 8192, 8193 counts 16384), adds that to totalSize and trims first if
     * the limit is passed.
     */
    static CacheItem loadItem(String key, int version, String fileName) {
        lock.writeLock().lock();
        try {
        String path = cacheDir + "/" + fileName;
        File file = new File(path);
        long size = (file.length() + 8191) & ~8191;
        totalSize += size;
        Log.d(null, "Loaded: " + size + "," + totalSize);
        if (totalSize > maxSize) {
            // Frees the overflow plus a tenth of the limit: with maxSize 100 MB and totalSize 105
            // MB it asks for 15 MB. The new item is not in the ring yet, so this trim cannot
            // remove it.
            trimCache((long)(maxSize * 0.1f + totalSize - maxSize));
        }
        // The pin of 1 keeps the item from eviction until DeliverLoadedRunnable has handed it to
        // the waiters.
        CacheItem item = insertItem(database.insert(key, version, fileName, size, System.currentTimeMillis()), 0, 1);
        item.key = key;
        return item;
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Withdraws one caller from a pending download. With no callbacks left the loader is
     * cancelled. Otherwise the caller's priority is dropped, and the loader moves to the new
     * smallest value only if the smallest grew. With priorities {2, 5}, removing 2 sets priority 5
     * and removing 5 changes nothing.
     */
    static void removeLoaderToken(final LoaderToken loaderToken) {
        LoaderItemKey loadItemKey = new LoaderItemKey(loaderToken.key, loaderToken.version);
        LoaderItem existingItem = loaderItems.get(loadItemKey);
        if (existingItem != null) {
            existingItem.callbacks.remove(loaderToken.callback);
            Integer oldPriority = existingItem.wrapper.priorities.peek();
            if (existingItem.callbacks.size() == 0)
                existingItem.wrapper.loader.cancel();
            else {
                existingItem.wrapper.priorities.remove(loaderToken.priority);
                Integer newPriority = existingItem.wrapper.priorities.peek();
                if (newPriority != null && (oldPriority == null || newPriority > oldPriority))
                    existingItem.wrapper.loader.setPriority(newPriority);
            }
        }
    }

    /**
     * Deletes the file and then the row, returning the stored size; a file that is already missing
     * still counts as deleted. Returns -1, leaving the row in place, when there is no row or the
     * file cannot be deleted.
     */
    private static long evictItem(long id) {
        DBase.GetResult getResult = database.get(id);
        if (getResult != null) {
            String path = cacheDir + "/" + getResult.path;
            File file = new File(path);
            if (!file.exists() || file.delete()) {
                database.delete(id);
                return getResult.size;
            }
        }
        return -1;
    }

    /**
     * Tries to free size bytes by sweeping the ring from head.next. An item with a nonzero
     * accessCount has it halved and survives the visit. A pinned item, or one evictItem cannot
     * remove, is skipped. Any other item is evicted and unlinked. Returns true once enough was
     * freed.
     */
    static boolean trimCache(long size) {
        // dontEnd is the node whose visit ends a lap.
        CacheItem dontEnd = head;
        boolean trimDone;
        // Another lap runs whenever a count was halved. An item with accessCount 4 survives three
        // visits (4 to 2, 2 to 1, 1 to 0) and can be evicted on the fourth.
        do {
            trimDone = true;
            for (;;) {
                if (head == null)
                    break;
                CacheItem last = head;
                CacheItem current = last.next;
                if (current == last) {
                    // only one item left in the ring
                    if (last.pinCount.get() == 0) {
                        long itemSize = evictItem(head.id);
                        if (itemSize >= 0) {
                            // That item was the whole ring, so nothing stays counted.
                            totalSize = 0;
                            size -= itemSize;
                            itemsById.remove(last.id);
                            head = null;
                        }
                    }
                    break;
                }
                int ac = current.accessCount.get();
                if (ac != 0) {
                    current.accessCount.set(ac >> 1);
                    head = current;
                    trimDone = false;
                    if (current != dontEnd)
                        continue;
                    break;
                }
                long itemSize;
                if (current.pinCount.get() == 0 && (itemSize = evictItem(current.id)) >= 0) {
                    totalSize -= itemSize;
                    size -= itemSize;
                    itemsById.remove(current.id);
                    // unlink the evicted item
                    dontEnd = head;
                    // head stays on the node before the evicted one, so the next visit is the
                    // evicted node's successor. dontEnd moves to head because the removed node may
                    // have been the lap marker.
                    dontEnd.next = dontEnd.next.next;
                    if (size <= 0)
                        break;
                    continue;
                }
                // Pinned or undeletable items are passed over.
                head = current;
                if (current == dontEnd)
                    break;
            }
        } while (!trimDone);

        return size <= 0;
    }

    /**
     * Reached through the handler post in LookupThread. It joins a running download for the same
     * key and version, replaces a stopped loader with a fresh one, or starts a new entry. Only a
     * newly created loader is started below.
     */
    static void load(final String key, final int version, final LoaderProvider loaderProvider, final Callback<FileCacheItem> callback) {
        Loader loader = null;
        final LoaderItemKey itemKey = new LoaderItemKey(key, version);
        LoaderItem existingItem = loaderItems.get(itemKey);
        if (existingItem != null) {
            existingItem.callbacks.add(callback);
            // The stopped loader is replaced. Earlier callbacks stay queued, but the new wrapper's
            // priority queue holds only this request's value.
            if (!existingItem.wrapper.loader.isRunning()) {
                LoaderWrapper loaderWrapper = new LoaderWrapper();
                int priority = loaderProvider.nextPriority();
                loaderWrapper.loader = loaderProvider.createLoader(null, new LoaderToken(key, version, priority, callback));
                loaderWrapper.loader.setPriority(priority);
                loaderWrapper.priorities.offer(priority);
                existingItem.wrapper = loaderWrapper;
                loader = loaderWrapper.loader;
            }
            else {
                int priority = loaderProvider.nextPriority();
                // Attaches this request to the running loader. The loader changes priority only
                // when the new value is below the current smallest.
                loaderProvider.createLoader(existingItem.wrapper.loader, new LoaderToken(key, version, priority, callback));
                if (priority < existingItem.wrapper.priorities.peek())
                    existingItem.wrapper.loader.setPriority(priority);
                existingItem.wrapper.priorities.offer(priority);
            }
        }
        else {
            LoaderWrapper loaderWrapper = new LoaderWrapper();
            int priority = loaderProvider.nextPriority();
            loaderWrapper.loader = loaderProvider.createLoader(null, new LoaderToken(key, version, priority, callback));
            loaderWrapper.loader.setPriority(priority);
            loaderWrapper.priorities.offer(priority);
            loaderItems.put(new LoaderItemKey(key, version), new LoaderItem(loaderWrapper, callback));
            loader = loaderWrapper.loader;
        }

        if (loader != null) {
            // Each download gets a new random file name, which becomes the row's path once the
            // file is stored.
            final String fname = UUID.randomUUID().toString();
            final String fpath = cacheDir + "/" + fname;
            // If the loader refuses to start, the entry is dropped and every waiting caller gets
            // null at once.
            if (!loader.start(fpath, new LoadCompleteCallback(key, version, fname, itemKey, loader, fpath))) {
                // If the entry is already gone, only this caller is told.
                LoaderItem failedItem = loaderItems.remove(itemKey);
                if (failedItem == null)
                    callback.onResult(null);
                else
                    for (Callback<FileCacheItem> waiter : failedItem.callbacks)
                        waiter.onResult(null);
            }
        }
    }

    /**
     * Rebuilds the ring and totalSize from the database, deletes files in cacheDir that no row
     * names, and finally marks the cache initialized.
     */
    static final class StartupThread extends Thread {
        @Override
        public void run() {
            final FileCache.Pointer<FileCache.CacheItem> latest = new FileCache.Pointer<>();
            final FileCache.Pointer<FileCache.CacheItem> first = new FileCache.Pointer<>();
            final FileCache.Pointer<Long> maxAccess = new FileCache.Pointer<>(Long.MIN_VALUE);
            class AddTraceItemHandler {
                void add(long logItemId, long itemAccess) {
                    FileCache.CacheItem item = new FileCache.CacheItem();
                    item.id = logItemId;
                    // An item starts with accessCount 1 when its time is above maxAccess.
                    // maxAccess stays at Long.MIN_VALUE here, so any other time earns one extra
                    // pass.
                    item.accessCount  = new AtomicInteger(itemAccess > maxAccess.get() ? 1 : 0);
                    item.pinCount = new AtomicInteger(0);
                    item.next = null;
                    // Items are chained in listing order, and the ring is closed after all rows
                    // are read.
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
                    // Ids already in itemsById still count toward totalSize and keep their files,
                    // but are not added to the ring twice.
                    if (!FileCache.itemsById.containsKey(id)) {
                        handler.add(id, time);
                    }
                }
            });

            // head becomes the last listed item, so trimCache first visits the first listed row.
            FileCache.head = latest.get();
            if (latest.get() != null)
                FileCache.head.next = first.get();

            File dir = new File(FileCache.getCacheDir());
            if (!dir.exists()) {
                // dirReady stays false when the directory cannot be created or listed. Lookups
                // then answer null at once and trims answer false at once.
                if(dir.mkdirs()){
                    FileCache.dirReady = true;
                }
            }
            else {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only plain files are removed; subdirectories are left alone.
                        if (file.isFile() && !set.contains(file.getName()))
                            file.delete();
                    }
                    FileCache.dirReady = true;
                }
            }

            FileCache.initialized = true;
        }
    }

    /**
     * Resolves one key and version: it waits for startup, then either returns a pinned hit through
     * handler or posts load on a miss. The fields must be set before start.
     */
    static final class LookupThread extends Thread {
        String key;
        int version;
        FileCache.LoaderProvider provider;
        FileCache.Callback callback;

        @Override
        public void run() {
            // Polls every 100 ms, and an interrupt ends the wait with a null result.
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

            // The read lock lets lookups run alongside each other while keeping trims and inserts
            // out.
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
                    // The extra access buys the item another visit in trimCache. The pin blocks
                    // eviction until the receiver calls release.
                    cacheItem.accessCount.incrementAndGet();
                    cacheItem.pinCount.incrementAndGet();
                    rwlock.unlock();
                }
                else { // removed from the list but still in the db
                    // A read lock cannot be upgraded, so it is released before the write lock is
                    // taken.
                    rwlock.unlock();
                    ReentrantReadWriteLock.WriteLock wrlock = FileCache.lock.writeLock();
                    wrlock.lock();
                    cacheItem = FileCache.insertItem(findResult.id, 1, 1);
                    wrlock.unlock();
                }
                found = true;

                final String path = FileCache.getCacheDir() + "/" + findResult.path;
                // The file is checked after pinning, and a row whose file has vanished is treated
                // as a miss.
                final boolean exists = new File(path).exists();
                cacheItem.key = key;

                if (exists) {
                    final FileCache.CacheItem cacheItem1 = cacheItem;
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

            // On a miss, an item pinned above is unpinned and its access count cleared, so the
            // next sweep can evict it. The download then starts on the handler thread.
            if (!found) {
                if (cacheItem != null) {
                    cacheItem.accessCount.set(0);
                    cacheItem.pinCount.decrementAndGet();
                }
                FileCache.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FileCache.load(key, version, provider, callback);
                    }
                });
            }
        }
    }

    /**
     * Runs removeLoaderToken for token, which must be set before run.
     */
    static final class RemoveTokenRunnable implements Runnable {
        FileCache.LoaderToken token;

        @Override
        public void run() {
            FileCache.removeLoaderToken(token);
        }
    }

    /**
     * Waits for startup like LookupThread, then frees size bytes under the write lock and reports
     * whether that much was freed. It also reports false on interruption or when the directory is
     * unusable.
     */
    static final class TrimThread extends Thread {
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

            ReentrantReadWriteLock.WriteLock wrlock = FileCache.lock.writeLock();
            wrlock.lock();
            boolean ret = FileCache.trimCache(size);
            wrlock.unlock();

            callback.onResult(ret);
        }
    }

    /**
     * Completion callback for one started loader. It keeps a reference to that loader so that
     * results from a loader since replaced in loaderItems do not reach the current waiters.
     */
    static final class LoadCompleteCallback implements FileCache.Callback<Integer> {
        final String key;
        final int version;
        final String fileName;
        final FileCache.LoaderItemKey itemKey;
        final FileCache.Loader loader;
        final String filePath;

        LoadCompleteCallback(String key, int version, String fileName, FileCache.LoaderItemKey itemKey, FileCache.Loader loader, String filePath) {
            this.key = key;
            this.version = version;
            this.fileName = fileName;
            this.itemKey = itemKey;
            this.loader = loader;
            this.filePath = filePath;
        }

        @Override
        public void onResult(final Integer errorCode) {
            // Code 0 means the file is complete. Storing it touches the disk and the database, so
            // that work moves to its own thread.
            if (errorCode == 0) {
                new StoreLoadedThread(this).start();
            }
            else {
                // Any other code discards the partial file. Waiters receive null only when this
                // loader is still the current one and the code is not 2; the entry is removed
                // either way.
                File file = new File(filePath);
                file.delete();
                FileCache.LoaderItem existingLoaderItem = FileCache.loaderItems.get(itemKey);
                if (existingLoaderItem != null) {
                    if (existingLoaderItem.wrapper.loader == loader && errorCode != 2) {
                        for (FileCache.Callback<FileCache.FileCacheItem> callback : existingLoaderItem.callbacks)
                            callback.onResult(null);
                    }
                    FileCache.loaderItems.remove(itemKey);
                }
            }
        }
    }

    /**
     * Records a finished download in the cache off the calling thread, then hands the item to the
     * waiting callbacks on the cache's handler.
     */
    static class StoreLoadedThread extends Thread {
        final LoadCompleteCallback callback;

        StoreLoadedThread(LoadCompleteCallback outer) {
            this.callback = outer;
        }

        @Override
        public void run() {
            // loadItem returns the item pinned once, and DeliverLoadedRunnable drops that pin.
            FileCache.CacheItem cacheItem = FileCache.loadItem(callback.key, callback.version, callback.fileName);
            FileCache.handler.post(new DeliverLoadedRunnable(this, cacheItem));
        }
    }

    /**
     * Runs on handler. If this loader still owns the entry, each waiting callback gets its own
     * FileCacheItem, with one access and one pin added per callback, and then the pin from
     * loadItem is dropped. With three waiters, pinCount goes 1, 4, 3, and each release lowers it
     * by one.
     */
    static class DeliverLoadedRunnable implements Runnable {
        final StoreLoadedThread storeThread;
        final FileCache.CacheItem cacheItem;

        DeliverLoadedRunnable(StoreLoadedThread outer, FileCache.CacheItem cacheItem) {
            this.storeThread = outer;
            this.cacheItem = cacheItem;
        }

        @Override
        public void run() {
            FileCache.LoaderItem existingLoaderItem = FileCache.loaderItems.get(this.storeThread.callback.itemKey);
            if (existingLoaderItem != null) {
                if (existingLoaderItem.wrapper.loader == this.storeThread.callback.loader) {
                    ReentrantReadWriteLock.ReadLock rwlock = FileCache.lock.readLock();
                    rwlock.lock();
                    this.cacheItem.accessCount.addAndGet(existingLoaderItem.callbacks.size());
                    this.cacheItem.pinCount.addAndGet(existingLoaderItem.callbacks.size());
                    rwlock.unlock();
                    for (FileCache.Callback<FileCache.FileCacheItem> callback : existingLoaderItem.callbacks)
                        callback.onResult(new FileCache.FileCacheItem(this.storeThread.callback.filePath, this.cacheItem));
                    FileCache.loaderItems.remove(this.storeThread.callback.itemKey);
                }
            }
            // Also runs when the entry was replaced or removed, which leaves the stored item
            // unpinned and evictable.
            this.cacheItem.pinCount.decrementAndGet();
        }
    }
}
