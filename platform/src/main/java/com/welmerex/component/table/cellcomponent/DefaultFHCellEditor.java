package com.welmerex.component.table.cellcomponent;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * Base of the custom cell editors of the config tables: a mouse starts editing with a double click,
 * the keyboard at once.
 */
public abstract class DefaultFHCellEditor extends AbstractCellEditor implements TableCellEditor {

    @Override
    public boolean isCellEditable(EventObject e) {
        return !(e instanceof MouseEvent) || ((MouseEvent) e).getClickCount() >= 2;
    }
}
