/*
 * Stand-in for org.fc.filedb.Element, one key/value entry of a Cache, from outside code that no
 * registry here serves.
 */
package org.fc.filedb;

public class Element {

    private final Object key;
    private final Object value;

    public Element(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getObjectKey() {
        return key;
    }

    public Object getObjectValue() {
        return value;
    }
}
