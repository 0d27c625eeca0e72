/*
 * Stand-in for the management server's system settings (ISystemProperty): kept in memory while
 * the client runs; listeners hear of each change.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.ISystemProperty;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server's settings by key. */
public class SystemProperty implements ISystemProperty {

    private static final Map<String, Serializable> PROPERTIES = new ConcurrentHashMap<String, Serializable>();
    private static final PropertyChangeSupport LISTENERS = new PropertyChangeSupport(SystemProperty.class);

    @Override
    public Serializable getProperty(String key) {
        return PROPERTIES.get(key);
    }

    @Override
    public ErrorCode addProperty(String key, Serializable value) {
        if (key == null) {
            return Results.fail(Results.REFUSED, "a setting needs a key");
        }
        Serializable old = value == null ? PROPERTIES.remove(key) : PROPERTIES.put(key, value);
        LISTENERS.firePropertyChange(key, old, value);
        return Results.ok();
    }

    @Override
    public void addPropertyListener(PropertyChangeListener listener) {
        LISTENERS.addPropertyChangeListener(listener);
    }
}
