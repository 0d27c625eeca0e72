package com.welmerex.interfaces.core;

/** An ONU of the config tree: its slot and PON port; its number is the ONU number. */
public class OntConfigBean extends ConfigBean {
    private int boardNo;
    private int portNo;

    public OntConfigBean() {
    }

    public OntConfigBean(int id, int netId, int no, ConfigBeanObject object) {
        super(id, netId, no, object);
    }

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

    public int getOntNo() {
        return getNo();
    }
}
