/*
 * Holds a key string and an integer priority, readable only through their two getters.
 */
package net.telrevan.aimee.cache;

public class FileCacheDownloadDataHolder {
    public String getKey() {
        return key;
    }

    private String key;

    public int getPriority() {
        return priority;
    }

    private int priority;
}
