package com.welmerex.interfaces.table;

/** A time cell; its type says which time format the cell holds. */
public class TimeCellModel extends AbstractCellModel {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
