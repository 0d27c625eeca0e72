package com.welmerex.interfaces.bean.cm;

/** A chosen port of a board; its object number is the port number. */
public class BoardPortObjectBean extends ObjectBean {
    private int boardNo;

    public int getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(int boardNo) {
        this.boardNo = boardNo;
    }
}
