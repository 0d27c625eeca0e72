package com.welmerex.interfaces.bean.cm;

/** A chosen board; its object number is the slot number. */
public class BoardObjectBean extends ObjectBean {
    private int shelfNo;

    public int getShelfNo() {
        return shelfNo;
    }

    public void setShelfNo(int shelfNo) {
        this.shelfNo = shelfNo;
    }
}
