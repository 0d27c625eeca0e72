package com.welmerex.interfaces.bean.cm;

/** A chosen ONU: its board and PON port numbers; its object number is the ONU number. */
public class OntObjectBean extends ObjectBean {
    private int boardNo;
    private int portNo;
    private int boardId;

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

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }
}
