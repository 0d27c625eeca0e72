package com.welmerex.interfaces.localsetting.global;

import java.util.prefs.Preferences;

/**
 * The client-wide display settings of the local machine: how times are shown and how many rows a
 * table takes at most.
 */
public final class GlobalLocalSettingMgr {

    /** Preference key of the time mode. */
    public static final String TIME_MODE = "timeMode";

    /** Preference key of the table row limit. */
    public static final String TABLE_ROW_LIMIT = "tableRowLimit";

    private static final GlobalSetting SETTING = new GlobalSetting(
            Preferences.userNodeForPackage(GlobalLocalSettingMgr.class).node("global"));

    private GlobalLocalSettingMgr() {
    }

    public static GlobalSetting getSetting() {
        return SETTING;
    }

    /** The stored global settings, with their defaults. */
    public static final class GlobalSetting {

        private final Preferences node;

        GlobalSetting(Preferences node) {
            this.node = node;
        }

        /** 0: times in the local time zone; 1: times in UTC. */
        public int getTimeMode() {
            return node.getInt(TIME_MODE, 0);
        }

        /** The most rows a result table takes. */
        public int getTableRowLimit() {
            return node.getInt(TABLE_ROW_LIMIT, 10000);
        }
    }
}
