/*
 * Renders a table cell by passing the stored value through an optional data converter and then
 * drawing the result with the default label renderer. The converter gets the model row and a
 * column index mapped by the index converter. With no data converter set, the raw value is shown.
 */
package com.welmerex.biz.core.model.custom.dialog;

import com.welmerex.biz.core.model.custom.convert.ICellDataConverter;
import com.welmerex.biz.core.model.custom.convert.ITableIndexConverter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a dialog-edited cell as the text its data converter makes of the stored value.
 */
public class CustomDialogCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private transient ICellDataConverter dataConverter;

    /**
     * By default the view column is handed on unchanged.
     */
    private transient ITableIndexConverter indexConverter = (row, column) -> column;

    public void setDataConverter(ICellDataConverter dataConverter) {
        this.dataConverter = dataConverter;
    }

    public void setIndexConverter(ITableIndexConverter indexConverter) {
        this.indexConverter = indexConverter;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The row is converted to its model index so the converter sees the same row after sorting
        // or filtering. The column only goes through the index converter.
        Object shown = dataConverter == null ? value
                : dataConverter.convertOnDisplay(value, table.convertRowIndexToModel(row),
                        indexConverter.convertColumnIndex(row, column));
        return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
    }
}
