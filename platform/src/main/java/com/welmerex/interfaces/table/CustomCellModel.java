/*
 * Keeps the renderer and editor a config table cell is drawn and edited with, as set from outside;
 * both fields are transient, so a serialized copy of this model comes back without them.
 */
package com.welmerex.interfaces.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** A cell shown and edited by the renderer and editor a handler gives. */
public class CustomCellModel extends AbstractCellModel {
    private transient TableCellRenderer cellRenderer;
    private transient TableCellEditor cellEditor;

    /**
     * Null until setCellRenderer is called, since this class builds no default renderer.
     */
    public TableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public void setCellRenderer(TableCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
    }

    public TableCellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(TableCellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }
}
