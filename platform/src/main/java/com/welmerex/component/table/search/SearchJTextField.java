package com.welmerex.component.table.search;

import java.util.regex.Pattern;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A quick filter of a table: the table shows only the rows with a cell that contains the typed
 * text (case ignored).
 */
public class SearchJTextField extends JTextField {

    private JTable table;
    private final DocumentListener listener = new DocumentListener() {

        public void insertUpdate(DocumentEvent e) {
            filter();
        }

        public void removeUpdate(DocumentEvent e) {
            filter();
        }

        public void changedUpdate(DocumentEvent e) {
            filter();
        }
    };

    public SearchJTextField(JTable table) {
        super(12);
        this.table = table;
        getDocument().addDocumentListener(listener);
    }

    @SuppressWarnings("unchecked")
    private void filter() {
        if (table == null) {
            return;
        }
        RowSorter<? extends TableModel> sorter = table.getRowSorter();
        if (!(sorter instanceof TableRowSorter)) {
            TableRowSorter<TableModel> s = new TableRowSorter<TableModel>(table.getModel());
            table.setRowSorter(s);
            sorter = s;
        }
        String text = getText().trim();
        ((TableRowSorter<TableModel>) sorter).setRowFilter(text.isEmpty() ? null
                : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    /** Stops filtering and lets go of the table. */
    public void destroy() {
        getDocument().removeDocumentListener(listener);
        table = null;
    }
}
