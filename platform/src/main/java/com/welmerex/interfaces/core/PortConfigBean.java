package com.welmerex.interfaces.core;

/** A port of the config tree: its board's slot; its number is the port number. */
public class PortConfigBean extends ConfigBean {
    private int boardNo;

    public PortConfigBean() {
    }

    public PortConfigBean(int id, int netId, int no, ConfigBeanObject object) {
        super(id, netId, no, object);
    }

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public int getPortNo() {
        return getNo();
    }
}
