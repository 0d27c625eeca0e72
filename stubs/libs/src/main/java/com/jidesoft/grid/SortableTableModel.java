/*
 * Stand-in for com.jidesoft.grid.SortableTableModel (JIDE Grids, not in jide-oss): wraps the actual
 * model and shows its rows sorted by one column. Numbers compare by value, other comparable values of
 * one class by compareTo, the rest by their text; nulls come first.
 */
package com.jidesoft.grid;

import java.text.Collator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableModel;

public class SortableTableModel extends DefaultTableModelWrapper implements ISortableTableModel {

    private static final Collator COLLATOR = Collator.getInstance();

    private final Set<Integer> unsortableColumns = new HashSet<Integer>();
    private int sortingColumn = -1;
    private boolean ascending = true;

    public SortableTableModel(TableModel model) {
        super(model);
    }

    /**
     * Pairs of actual rows {start, end, start, end...}: only the rows from start (inclusive) to end
     * (exclusive) of each pair are sorted, among themselves; the others keep their places. Null, the
     * default, sorts all rows.
     */
    protected int[] getSortRanges() {
        return null;
    }

    @Override
    public void setColumnSortable(int column, boolean sortable) {
        if (sortable) {
            unsortableColumns.remove(column);
        } else {
            unsortableColumns.add(column);
        }
    }

    @Override
    public boolean isColumnSortable(int column) {
        return !unsortableColumns.contains(column);
    }

    @Override
    public void sortColumn(int column, boolean ascending) {
        this.sortingColumn = column;
        this.ascending = ascending;
        refresh();
    }

    @Override
    public void unsort() {
        sortingColumn = -1;
        refresh();
    }

    @Override
    public int getSortingColumn() {
        return sortingColumn;
    }

    @Override
    public boolean isSortAscending() {
        return ascending;
    }

    @Override
    protected int[] computeRows() {
        final TableModel model = getActualModel();
        if (sortingColumn < 0 || sortingColumn >= model.getColumnCount()) {
            return null;
        }
        int count = model.getRowCount();
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        int[] ranges = getSortRanges();
        if (ranges == null) {
            ranges = new int[] {0, count};
        }
        for (int r = 0; r + 1 < ranges.length; r += 2) {
            int start = Math.max(0, ranges[r]);
            int end = Math.min(count, ranges[r + 1]);
            if (start < end) {
                Arrays.sort(order, start, end, (a, b) -> {
                    int c = compare(model.getValueAt(a, sortingColumn), model.getValueAt(b, sortingColumn));
                    return ascending ? c : -c;
                });
            }
        }
        int[] rows = new int[count];
        for (int i = 0; i < count; i++) {
            rows[i] = order[i];
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return COLLATOR.compare(a.toString(), b.toString());
    }
}
