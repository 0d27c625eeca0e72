package com.welmerex.biz.core.swing;

import com.welmerex.component.table.NormalTable;

import javax.swing.table.TableModel;

/**
 * A sortable table whose subclasses may give cells their own editors.
 */
public class ExtendSortableTable extends NormalTable {

    private static final long serialVersionUID = 1L;

    public ExtendSortableTable(TableModel model) {
        super(model);
    }
}
