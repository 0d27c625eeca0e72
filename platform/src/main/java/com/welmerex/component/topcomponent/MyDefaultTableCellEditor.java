package com.welmerex.component.topcomponent;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Base of the editors that make a cell act like a link or a button: the subclass builds its
 * component, usually in {@link #panel}, and reports its value.
 */
public abstract class MyDefaultTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    /** The component that the subclass shows in the cell. */
    protected JPanel panel;

    /** The model value of the column in the row shown at this view row. */
    protected Object getRealValue(JTable table, int row, int column) {
        return table.getModel().getValueAt(table.convertRowIndexToModel(row), column);
    }
}
