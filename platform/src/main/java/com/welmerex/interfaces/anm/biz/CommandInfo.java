/*
 * Records, for an NE id and a command code, when that command was last sent. It is Serializable,
 * so it can be written out whole.
 */
package com.welmerex.interfaces.anm.biz;

/** When a command was last sent to an NE. */
public class CommandInfo implements java.io.Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private int neId;
    private int cmdCode;
    private long lastSendTime;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(int cmdCode) {
        this.cmdCode = cmdCode;
    }

    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }
}
