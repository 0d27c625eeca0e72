package com.welmerex.interfaces.bean.cm;

/** A chosen port: NE, shelf, board (number and id); its object number is the port number. */
public class PortObjectBean extends ObjectBean {
    private int neId;
    private int shelfNo;
    private int boardNo;
    private int boardId;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getShelfNo() {
        return shelfNo;
    }

    public void setShelfNo(int shelfNo) {
        this.shelfNo = shelfNo;
    }

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }

    public int getBoardId() {
        return boardId;
    }

    public void setBoardId(int boardId) {
        this.boardId = boardId;
    }
}
