package com.welmerex.interfaces.bean.nm;

/**
 * The operation ids that guard reading, writing and deleting one command or page; each is checked
 * against the current user's device rights.
 */
public class CmdPrivOperId {

    private int readOperId;

    private int writeOperId;

    private int deleteOperId;

    public int getReadOperId() {
        return readOperId;
    }

    public void setReadOperId(int readOperId) {
        this.readOperId = readOperId;
    }

    public int getWriteOperId() {
        return writeOperId;
    }

    public void setWriteOperId(int writeOperId) {
        this.writeOperId = writeOperId;
    }

    public int getDeleteOperId() {
        return deleteOperId;
    }

    public void setDeleteOperId(int deleteOperId) {
        this.deleteOperId = deleteOperId;
    }
}
