package com.welmerex.interfaces.table;

import java.io.Serializable;

/** Base of the cell models: how a config table cell is shown, edited and checked. */
public abstract class AbstractCellModel implements Serializable {
    private boolean allowEmpty;
    private int column;

    public boolean isAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
