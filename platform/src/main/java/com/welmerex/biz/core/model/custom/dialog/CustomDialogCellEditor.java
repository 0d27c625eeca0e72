/*
 * A table cell editor that shows the cell's value in a label and opens the subclass's dialog just
 * after the table installs that label. The model row and the field index from the index converter
 * choose the dialog and are passed to the data converter; without a data converter, values pass
 * through unchanged. A confirmed dialog's value replaces the stored value and editing stops, so
 * the table reads it through getCellEditorValue. Otherwise editing is cancelled and the cell keeps
 * its value.
 */
package com.welmerex.biz.core.model.custom.dialog;

import com.welmerex.biz.core.model.custom.convert.ICellEditorConverter;
import com.welmerex.biz.core.model.custom.convert.ITableIndexConverter;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell in a dialog: starting the edit opens the dialog the subclass creates with the
 * (converted) cell value; a confirmed dialog's value (converted back) becomes the cell's value.
 */
public abstract class CustomDialogCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    private transient ICellEditorConverter dataConverter;

    /**
     * By default the field index is the view column itself.
     */
    private transient ITableIndexConverter indexConverter = (row, column) -> column;

    private final JLabel label = new JLabel();

    /**
     * Starts as the cell's own value and is replaced only when the dialog is confirmed.
     */
    private Object value;

    /** The dialog for the cell (model row, field index). */
    protected abstract IDataEditDialog createEditDialog(int row, int column);

    public void setDataConverter(ICellEditorConverter dataConverter) {
        this.dataConverter = dataConverter;
    }

    public void setIndexConverter(ITableIndexConverter indexConverter) {
        this.indexConverter = indexConverter;
    }

    /** Double click (or a key) opens the dialog. */
    @Override
    public boolean isCellEditable(EventObject e) {
        // Any event that is not a mouse event, null included, starts editing; a mouse needs at
        // least two clicks.
        return !(e instanceof java.awt.event.MouseEvent) || ((java.awt.event.MouseEvent) e).getClickCount() >= 2;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object cellValue, boolean isSelected, int row,
            int column) {
        value = cellValue;
        int modelRow = table.convertRowIndexToModel(row);
        int field = indexConverter.convertColumnIndex(row, column);
        Object shown = dataConverter == null ? cellValue : dataConverter.convertBeforeEdit(cellValue, modelRow, field);
        label.setText(shown == null ? "" : shown.toString());
        // Deferred so the table can install the label first; the dialog's result is used only
        // after showDialog returns.
        SwingUtilities.invokeLater(() -> {
            IDataEditDialog dialog = createEditDialog(modelRow, field);
            if (dialog.showDialog(shown)) {
                Object edited = dialog.getCellData();
                value = dataConverter == null ? edited : dataConverter.revertAfterEdit(edited, modelRow, field);
                stopCellEditing();
            } else {
                cancelCellEditing();
            }
        });
        return label;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
