/*
 * Holds one static, volatile LRU cache of user profiles keyed by user ID.
 */
package net.telrevan.statestore.users;

import android.util.LruCache;

public class LocalUserStore {
    /**
     * Capacity 100 counts entries, because sizeOf is not overridden.
     */
    private volatile static LruCache<Integer, LocalUserInfo> userInfoCache = new LruCache(100);
}
