package com.welmerex.core;

import org.fc.filedb.Cache;
import org.fc.filedb.CacheManager;

/**
 * The client's local file caches (large result sets kept out of memory), one manager per client.
 */
public class SafCacheManager {

    private final CacheManager cacheManager = new CacheManager();

    /** The underlying cache manager (to look up or delete caches by name). */
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /** Creates the named cache, keeping at most maxElementsInMemory elements in memory. */
    public Cache createCache(String name, int maxElementsInMemory, boolean overflowToDisk) {
        return cacheManager.createCache(name, maxElementsInMemory, overflowToDisk);
    }
}
