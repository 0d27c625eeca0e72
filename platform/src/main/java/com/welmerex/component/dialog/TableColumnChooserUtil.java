/*
 * Keeps a quick filter field searching only the model columns the table shows, in view order, by
 * rebuilding that index list whenever columns are added, removed or moved.
 */
package com.welmerex.component.dialog;

import com.jidesoft.grid.QuickTableFilterField;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

/**
 * Keeps a quick filter field searching only the columns that the table shows.
 */
public class TableColumnChooserUtil {

    public static void registerSearchComponent(JTable table, QuickTableFilterField field) {
        Runnable update = () -> {
            int[] columns = new int[table.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                // Maps each view column to its model index: with model columns 0 to 3 and column 2
                // hidden, the view gives [0, 1, 3]; moving column 3 to the front gives [3, 0, 1].
                columns[i] = table.convertColumnIndexToModel(i);
            }
            field.setColumnIndices(columns);
        };
        table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent e) {
                update.run();
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
                update.run();
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
                update.run();
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
                // widths do not change the columns searched
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
                // the selection does not change the columns searched
            }
        });
        // Runs once when registering, so the field is limited before any column event fires.
        update.run();
    }
}
