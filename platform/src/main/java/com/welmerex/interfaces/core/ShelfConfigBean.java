package com.welmerex.interfaces.core;

/** A shelf of the config tree; its number is the shelf number. */
public class ShelfConfigBean extends ConfigBean {
    public ShelfConfigBean() {
    }

    public ShelfConfigBean(int id, int netId, int no, ConfigBeanObject object) {
        super(id, netId, no, object);
    }
}
