package com.welmerex.component.table;

import java.util.Arrays;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/**
 * The row model of the project's tables: a {@link DefaultTableModel} with bulk row operations.
 */
public class NormalTableModel extends DefaultTableModel {

    private String[] unsearchCols = new String[0];

    /** The names of the columns that a search of the table passes over. */
    public void setUnsearchCols(String[] unsearchCols) {
        this.unsearchCols = unsearchCols == null ? new String[0] : unsearchCols.clone();
    }

    /** Whether a search of the table passes over the column of this name. */
    public boolean isUnsearchCol(String columnName) {
        return Arrays.asList(unsearchCols).contains(columnName);
    }

    public NormalTableModel() {
        super();
    }

    public NormalTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    /** Appends the rows, firing one insert event. */
    @SuppressWarnings("unchecked")
    public void addRows(Vector<? extends Vector<?>> rows) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        int first = getRowCount();
        for (Vector<?> row : rows) {
            Vector<Object> copy = new Vector<Object>(row);
            copy.setSize(getColumnCount());
            dataVector.add(copy);
        }
        fireTableRowsInserted(first, getRowCount() - 1);
    }

    /** Appends the rows, firing one insert event. */
    public void addRows(Object[][] rows) {
        Vector<Vector<Object>> vectors = new Vector<Vector<Object>>();
        for (Object[] row : rows) {
            vectors.add(new Vector<Object>(Arrays.asList(row)));
        }
        addRows(vectors);
    }

    /** Replaces the rows at the given model indices with the given rows, in pairs. */
    public void updateRows(int[] rowIndexs, Vector<? extends Vector<?>> rows) {
        for (int i = 0; i < rowIndexs.length && i < rows.size(); i++) {
            Vector<Object> copy = new Vector<Object>(rows.get(i));
            copy.setSize(getColumnCount());
            dataVector.set(rowIndexs[i], copy);
            fireTableRowsUpdated(rowIndexs[i], rowIndexs[i]);
        }
    }

    /** Removes the rows at the given model indices. */
    public void removeRows(int[] rowIndexs) {
        int[] rows = rowIndexs.clone();
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            removeRow(rows[i]);
        }
    }

    public void removeAllRows() {
        int count = getRowCount();
        if (count > 0) {
            dataVector.clear();
            fireTableRowsDeleted(0, count - 1);
        }
    }
}
