/*
 * Plain holder for one row of the cache table, with a getter and setter for each column and no
 * checks on any value.
 */
package com.raltanor.cache;

/**
 * A row of the "cache" table: one cached file of a key and version.
 */
public class CacheBean {
    /**
     * Every field keeps Java's default, 0 or null, until its setter runs.
     */
    private long id;
    private String key;
    private int version;
    private String path;
    private long size;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
