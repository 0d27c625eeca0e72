package com.welmerex.common.data.tracert;

/**
 * The device's answer to a tracert start: the id of the test task and the command status.
 */
public class TracertCmdReturnBean {

    private int iTaskId;
    private int iCmdStatus;

    public int getiTaskId() {
        return iTaskId;
    }

    public void setiTaskId(int iTaskId) {
        this.iTaskId = iTaskId;
    }

    public int getiCmdStatus() {
        return iCmdStatus;
    }

    public void setiCmdStatus(int iCmdStatus) {
        this.iCmdStatus = iCmdStatus;
    }
}
