/*
 * Describes one migration error: an int code, a level given as text and the source objects it
 * affects, all plain mutable state with the list held by reference.
 */
package com.welmerex.interfaces.anm.migrate;

import java.util.List;

public class MigrateError {
    private int code;
    private String level;
    private List<MigrateObjectBean> objectBeans;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<MigrateObjectBean> getObjectBeans() {
        return objectBeans;
    }

    public void setObjectBeans(List<MigrateObjectBean> objectBeans) {
        this.objectBeans = objectBeans;
    }
}
