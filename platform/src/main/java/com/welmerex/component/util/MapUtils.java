package com.welmerex.component.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for maps of maps and maps of lists.
 */
public class MapUtils {

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** Puts the value under key1, then key2, making the inner map where needed. */
    public static <K1, K2, V> void putToMap(Map<K1, Map<K2, V>> map, K1 key1, K2 key2, V value) {
        map.computeIfAbsent(key1, k -> new HashMap<K2, V>()).put(key2, value);
    }

    /** The value under key1, then key2, or null. */
    public static <K1, K2, V> V getFromMap(Map<K1, Map<K2, V>> map, K1 key1, K2 key2) {
        Map<K2, V> inner = map.get(key1);
        return inner == null ? null : inner.get(key2);
    }

    /** Adds the value to the list under the key, making the list where needed. */
    public static <K, V, E extends V> void putToMap(K key, E value, Map<K, List<V>> map) {
        map.computeIfAbsent(key, k -> new ArrayList<V>()).add(value);
    }

    public static <K1, K2, V> void clearMap(Map<K1, Map<K2, V>> map) {
        for (Map<K2, V> inner : map.values()) {
            inner.clear();
        }
        map.clear();
    }
}
