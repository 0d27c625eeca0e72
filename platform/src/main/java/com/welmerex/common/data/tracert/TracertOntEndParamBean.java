package com.welmerex.common.data.tracert;

/**
 * What ends a tracert from an ONU: the ONU and the id of the test task.
 */
public class TracertOntEndParamBean {

    public short slotNo;
    public short ponNo;
    public short onuNo;
    private int iObjectid;
    private int iTaskId;

    public int getiObjectid() {
        return iObjectid;
    }

    public void setiObjectid(int iObjectid) {
        this.iObjectid = iObjectid;
    }

    public int getiTaskId() {
        return iTaskId;
    }

    public void setiTaskId(int iTaskId) {
        this.iTaskId = iTaskId;
    }
}
