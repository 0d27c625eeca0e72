package com.welmerex.component.table.event;

import com.welmerex.component.table.NormalTable;
import javax.swing.table.TableCellEditor;

/**
 * Told about cell editing in a {@link NormalTable}; rows and columns are view indices.
 */
public interface IEditingListener {

    /** An editor is about to start on the cell. */
    void beforeEditing(NormalTable table, TableCellEditor editor, int row, int col);

    /** An editor has started on the cell. */
    void startEditing(NormalTable table, TableCellEditor editor, int row, int col);

    /** The editor of the cell has stopped and its value is in the model. */
    void afterEditing(NormalTable table, TableCellEditor editor, int row, int col);
}
