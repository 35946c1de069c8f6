package com.raltanor.cache;

import java.io.File;

/**
 * Completion callback for one loader. errorCode 0 means the file at filePath is complete.
 */
final class FileCache$5 implements FileCache.Callback<Integer> {
    final String key;
    final int version;
    final String fileName;
    final FileCache.LoaderItemKey itemKey;
    final FileCache.Loader loader;
    final String filePath;

    FileCache$5(String key, int version, String fileName, FileCache.LoaderItemKey itemKey, FileCache.Loader loader, String filePath) {
        this.key = key;
        this.version = version;
        this.fileName = fileName;
        this.itemKey = itemKey;
        this.loader = loader;
        this.filePath = filePath;
    }

    @Override
    public void onResult(final Integer errorCode) {
        if (errorCode == 0) {
            new FileCache$5$1(this).start();
        }
        else {
            // Any nonzero code removes the partial file.
            File file = new File(filePath);
            file.delete();
            FileCache.LoaderItem existingLoaderItem = FileCache.loaderItems.get(itemKey);
            if (existingLoaderItem != null) {
                // Waiters get null only if this loader is still the current one and the code is
                // not 2. With code 2, no waiter is told anything.
                if (existingLoaderItem.wrapper.loader == loader && errorCode != 2) {
                    for (FileCache.Callback<FileCache.FileCacheItem> callback : existingLoaderItem.callbacks)
                        callback.onResult(null);
                }
                FileCache.loaderItems.remove(itemKey);
            }
        }
    }
}
