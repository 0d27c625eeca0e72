package com.welmerex.component.table.rowhandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;

/**
 * The row sorter of the project's tables: sorts the rows by one or more columns (a header click
 * cycles a column through ascending and descending), comparing numbers as numbers and other values
 * by their text.
 */
public class MultiTableRowHandler extends RowSorter<TableModel> {

    private final TableModel model;
    protected List<? extends SortKey> sortKeys = Collections.emptyList();
    private int[] viewToModel;
    private int[] modelToView;

    public MultiTableRowHandler(TableModel model) {
        this.model = model;
    }

    @Override
    public TableModel getModel() {
        return model;
    }

    @Override
    public void toggleSortOrder(int column) {
        SortOrder order = SortOrder.ASCENDING;
        if (!sortKeys.isEmpty() && sortKeys.get(0).getColumn() == column
                && sortKeys.get(0).getSortOrder() == SortOrder.ASCENDING) {
            order = SortOrder.DESCENDING;
        }
        setSortKeys(Collections.singletonList(new SortKey(column, order)));
    }

    @Override
    public void setSortKeys(List<? extends SortKey> keys) {
        sortKeys = keys == null ? Collections.<SortKey>emptyList() : new ArrayList<SortKey>(keys);
        sort();
        fireSortOrderChanged();
    }

    @Override
    public List<? extends SortKey> getSortKeys() {
        return sortKeys;
    }

    private void sort() {
        int[] old = viewToModel;
        if (sortKeys.isEmpty()) {
            viewToModel = null;
            modelToView = null;
        } else {
            List<Integer> rows = new ArrayList<Integer>();
            for (int i = 0; i < model.getRowCount(); i++) {
                rows.add(i);
            }
            rows.sort(comparator());
            viewToModel = new int[rows.size()];
            modelToView = new int[rows.size()];
            for (int v = 0; v < viewToModel.length; v++) {
                viewToModel[v] = rows.get(v);
                modelToView[rows.get(v)] = v;
            }
        }
        if (old != null || viewToModel != null) {
            fireRowSorterChanged(old);
        }
    }

    private Comparator<Integer> comparator() {
        return (a, b) -> {
            for (SortKey key : sortKeys) {
                if (key.getSortOrder() == SortOrder.UNSORTED) {
                    continue;
                }
                int c = compare(model.getValueAt(a, key.getColumn()), model.getValueAt(b, key.getColumn()));
                if (c != 0) {
                    return key.getSortOrder() == SortOrder.ASCENDING ? c : -c;
                }
            }
            return a - b;
        };
    }

    private static int compare(Object x, Object y) {
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        return x.toString().compareTo(y.toString());
    }

    @Override
    public int convertRowIndexToModel(int index) {
        return viewToModel == null ? index : viewToModel[index];
    }

    @Override
    public int convertRowIndexToView(int index) {
        return modelToView == null ? index : (index < 0 || index >= modelToView.length ? -1 : modelToView[index]);
    }

    @Override
    public int getViewRowCount() {
        return model.getRowCount();
    }

    @Override
    public int getModelRowCount() {
        return model.getRowCount();
    }

    @Override
    public void modelStructureChanged() {
        sortKeys = Collections.emptyList();
        sort();
    }

    @Override
    public void allRowsChanged() {
        sort();
    }

    @Override
    public void rowsInserted(int firstRow, int endRow) {
        sort();
    }

    @Override
    public void rowsDeleted(int firstRow, int endRow) {
        sort();
    }

    @Override
    public void rowsUpdated(int firstRow, int endRow) {
        sort();
    }

    @Override
    public void rowsUpdated(int firstRow, int endRow, int column) {
        sort();
    }
}
