package com.welmerex.component.table.filter;

import com.welmerex.component.table.search.SearchButtonField;
import com.welmerex.component.table.search.SearchJTextField;
import javax.swing.JTable;

/**
 * A quick filter field for a table: the table shows only the rows that contain the typed text.
 */
public class TableFilterComponent extends SearchButtonField {

    public TableFilterComponent(JTable table) {
        super(new SearchJTextField(table));
    }
}
