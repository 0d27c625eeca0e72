/*
 * Stand-in for org.fc.filedb.CacheManager, the manager of named caches of outside code that no registry
 * here serves: it keeps the caches it creates by name, in memory.
 */
package org.fc.filedb;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private final Map<String, Cache> caches = new HashMap<String, Cache>();

    /**
     * The cache of that name, created empty when there is none. The stand-in keeps every element in
     * memory, so the size and overflow settings do not limit it.
     */
    public synchronized Cache createCache(String name, int maxElementsInMemory, boolean overflowToDisk) {
        Cache cache = caches.get(name);
        if (cache == null) {
            cache = new Cache(name);
            caches.put(name, cache);
        }
        return cache;
    }

    /** Drops the cache of that name with its elements. */
    public synchronized void deleteCache(String name) {
        caches.remove(name);
    }
}
