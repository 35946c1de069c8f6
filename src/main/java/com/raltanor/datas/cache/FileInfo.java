package com.raltanor.datas.cache;

/**
 * Where a resource's data file is, its version, and whether it ships with the app (isBuildin)
 * rather than coming from the cache.
 */
public class FileInfo {
    public String filePath;
    public boolean isBuildin;
    public int version;
}
