package com.welmerex.interfaces.core;

/** A board of the config tree: its shelf and slot; its number is the slot number. */
public class BoardConfigBean extends ConfigBean {
    public BoardConfigBean() {
    }

    public BoardConfigBean(int id, int netId, int no, ConfigBeanObject object) {
        super(id, netId, no, object);
    }

    public int getBoardNo() {
        return getNo();
    }
}
