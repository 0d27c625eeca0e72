package com.welmerex.interfaces.anm.migrate;

import java.util.List;

public class MigrateError {
    private int code;
    private int level;
    private List<MigrateObjectBean> objectBeans;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<MigrateObjectBean> getObjectBeans() {
        return objectBeans;
    }

    public void setObjectBeans(List<MigrateObjectBean> objectBeans) {
        this.objectBeans = objectBeans;
    }
}
