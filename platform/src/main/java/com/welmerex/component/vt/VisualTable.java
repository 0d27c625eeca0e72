package com.welmerex.component.vt;

import javax.swing.JTable;

/**
 * The table of a {@link VisualTableModel}, sorted by a row sorter.
 */
public class VisualTable extends JTable {

    public VisualTable(VisualTableModel<?> model) {
        super(model);
        model.setTable(this);
        setAutoCreateRowSorter(true);
    }
}
