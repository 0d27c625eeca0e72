/*
 * Stand-in for com.jidesoft.grid.QuickTableFilterField (JIDE Grids, not in jide-oss): a search field
 * over a table model. getDisplayTableModel() wraps the model given to setTableModel and shows only
 * the rows where one of the searched columns passes the filter for the text typed; empty text shows
 * every row. The default filter matches text that contains the typed text (ignoring case), or, with
 * regex enabled, text in which the typed regular expression is found.
 */
package com.jidesoft.grid;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import com.jidesoft.filter.Filter;

public class QuickTableFilterField extends JTextField {

    private TableModel tableModel;
    private DefaultTableModelWrapper displayTableModel;
    private int[] columnIndices;
    private boolean regexEnabled;
    private Filter<Object> filter;
    private String patternText;
    private Pattern pattern;

    public QuickTableFilterField() {
        super(12);
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                applyFilter();
            }
        });
    }

    /** The model to search; a new display model wraps it. */
    public void setTableModel(TableModel tableModel) {
        this.tableModel = tableModel;
        this.displayTableModel = tableModel == null ? null : new DefaultTableModelWrapper(tableModel) {
            @Override
            protected int[] computeRows() {
                return filterRows(getActualModel());
            }
        };
        applyFilter();
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /** The model that shows the rows passing the filter; null before setTableModel. */
    public TableModel getDisplayTableModel() {
        return displayTableModel;
    }

    /** The model columns searched; null (the default) searches all. */
    public void setColumnIndices(int[] columnIndices) {
        this.columnIndices = columnIndices;
        applyFilter();
    }

    public void setRegexEnabled(boolean regexEnabled) {
        this.regexEnabled = regexEnabled;
        applyFilter();
    }

    public boolean isRegexEnabled() {
        return regexEnabled;
    }

    /** The filter that the cell values are checked with. */
    public Filter getFilter() {
        if (filter == null) {
            filter = createFilter();
        }
        return filter;
    }

    /** Builds the filter of getFilter(); it reads the text typed when it is asked. */
    protected Filter<Object> createFilter() {
        return value -> {
            String text = getText();
            String cell = value == null ? "" : value.toString();
            Pattern pattern = regexEnabled ? compile(text) : null;
            if (pattern != null) {
                return !pattern.matcher(cell).find();
            }
            return !cell.toLowerCase().contains(text.toLowerCase());
        };
    }

    /** The text as a case-insensitive expression (kept while the text stays), or null if it is none. */
    private Pattern compile(String text) {
        if (!text.equals(patternText)) {
            patternText = text;
            try {
                pattern = Pattern.compile(text, Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                // Text that is no valid expression yet is matched literally.
                pattern = null;
            }
        }
        return pattern;
    }

    /** Filters the display model again, for the current text. */
    public void applyFilter() {
        if (displayTableModel != null) {
            displayTableModel.refresh();
        }
    }

    @SuppressWarnings("unchecked")
    private int[] filterRows(TableModel model) {
        if (getText().isEmpty()) {
            return null;
        }
        Filter<Object> f = getFilter();
        int[] rows = new int[model.getRowCount()];
        int count = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            int columns = columnIndices == null ? model.getColumnCount() : columnIndices.length;
            for (int i = 0; i < columns; i++) {
                int column = columnIndices == null ? i : columnIndices[i];
                if (column < model.getColumnCount() && !f.isValueFiltered(model.getValueAt(row, column))) {
                    rows[count++] = row;
                    break;
                }
            }
        }
        return java.util.Arrays.copyOf(rows, count);
    }
}
