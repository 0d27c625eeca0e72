package com.welmerex.biz.anm.extraconfig.ngnportstatus;

/**
 * The state of one voice port: slot, port and the state code the device reports.
 */
public class PortStatusBean {

    private int boardNo;
    private int portNo;
    private int status;

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public int getPortNo() {
        return portNo;
    }

    public void setPortNo(int portNo) {
        this.portNo = portNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
