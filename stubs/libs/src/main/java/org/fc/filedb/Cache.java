/*
 * Stand-in for org.fc.filedb.Cache, a named key/value cache from outside code that no registry here
 * serves: it keeps its elements in memory, in the order they were put.
 */
package org.fc.filedb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cache {

    private final String name;
    private final Map<Object, Element> elements = new LinkedHashMap<Object, Element>();

    public Cache(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Stores every element under its key; a key already held is replaced. */
    public synchronized void putBatch(List<Element> batch) {
        for (Element element : batch) {
            elements.put(element.getObjectKey(), element);
        }
    }

    /** The element stored under key, or null. */
    public synchronized Element get(Object key) {
        return elements.get(key);
    }

    /** A copy of the keys held, in insertion order. */
    public synchronized List<Object> getKeys() {
        return new ArrayList<Object>(elements.keySet());
    }
}
