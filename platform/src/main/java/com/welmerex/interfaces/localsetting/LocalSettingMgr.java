package com.welmerex.interfaces.localsetting;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * The settings that this client keeps for its user on the local machine (user preferences).
 */
public class LocalSettingMgr {

    private static final LocalSettingMgr DEFAULT = new LocalSettingMgr(
            Preferences.userNodeForPackage(LocalSettingMgr.class).node("local"));

    private final Preferences node;

    LocalSettingMgr(Preferences node) {
        this.node = node;
    }

    public static LocalSettingMgr getDefault() {
        return DEFAULT;
    }

    /** The stored value of the key, or null. */
    public Object getValue(String key) {
        return node.get(key, null);
    }

    /** The stored value of the key as an int, or the default when absent or not a number. */
    public int getIntValue(String key, int defaultValue) {
        return node.getInt(key, defaultValue);
    }

    /** Stores the value of the key. */
    public void setValue(String key, int value) {
        node.putInt(key, value);
        flush();
    }

    /** Stores the value of the key. */
    public void saveValue(String key, String value) {
        node.put(key, value);
        flush();
    }

    private void flush() {
        try {
            node.flush();
        } catch (BackingStoreException ex) {
            Logger.getLogger(LocalSettingMgr.class).warn("local settings not saved", ex);
        }
    }
}
