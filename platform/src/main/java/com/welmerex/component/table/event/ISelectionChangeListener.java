package com.welmerex.component.table.event;

/**
 * Told before and after the user moves the selection of a table to another cell.
 */
public interface ISelectionChangeListener {

    /** @return false to keep the old selection */
    boolean beforeRowColChange(TableSelectionEvent e);

    void afterRowColChange(TableSelectionEvent e);
}
