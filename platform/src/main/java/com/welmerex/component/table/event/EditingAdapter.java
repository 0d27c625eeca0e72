package com.welmerex.component.table.event;

import com.welmerex.component.table.NormalTable;
import javax.swing.table.TableCellEditor;

/**
 * An {@link IEditingListener} that ignores every call, to be overridden where needed.
 */
public class EditingAdapter implements IEditingListener {

    public void beforeEditing(NormalTable table, TableCellEditor editor, int row, int col) {
    }

    public void startEditing(NormalTable table, TableCellEditor editor, int row, int col) {
    }

    public void afterEditing(NormalTable table, TableCellEditor editor, int row, int col) {
    }
}
