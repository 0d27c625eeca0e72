package com.welmerex.interfaces.core;

/** A port of an ONU in the config tree: slot, PON port and ONU; its number is the ONU port number. */
public class OntPortConfigBean extends ConfigBean {
    private int boardNo;
    private int portNo;
    private int ontNo;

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
        return ontNo;
    }

    public void setOntNo(int ontNo) {
        this.ontNo = ontNo;
    }
}
