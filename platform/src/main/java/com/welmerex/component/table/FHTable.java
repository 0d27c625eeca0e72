package com.welmerex.component.table;

import java.awt.Color;
import java.awt.Component;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The config table: a {@link NormalTable} that shades the cells its cell attribute model marks as
 * not editable, can hide a column by its header, and counts the leading rows that take part in sorting.
 */
public class FHTable extends NormalTable {

    private static final Color READ_ONLY = new Color(240, 240, 240);

    private TableModel cellAtrributeModel;
    private int sortRowCount;

    public FHTable() {
        super();
    }

    public FHTable(TableModel model) {
        super(model);
        sortRowCount = model.getRowCount();
    }

    /** The model that tells which cells are editable; such cells keep the normal background. */
    public void setCellAtrributeModel(TableModel cellAtrributeModel) {
        this.cellAtrributeModel = cellAtrributeModel;
        repaint();
    }

    public TableModel getCellAtrributeModel() {
        return cellAtrributeModel;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (cellAtrributeModel != null && !isCellSelected(row, column)) {
            int modelRow = convertRowIndexToModel(row);
            int modelColumn = convertColumnIndexToModel(column);
            boolean editable = modelRow < cellAtrributeModel.getRowCount()
                    && cellAtrributeModel.isCellEditable(modelRow, modelColumn);
            c.setBackground(editable ? getBackground() : READ_ONLY);
        }
        return c;
    }

    /** Removes from view the column whose header shows this text. */
    public void hideColumn(String headerValue) {
        for (int i = getColumnModel().getColumnCount() - 1; i >= 0; i--) {
            TableColumn column = getColumnModel().getColumn(i);
            if (headerValue != null && headerValue.equals(String.valueOf(column.getHeaderValue()))) {
                removeColumn(column);
            }
        }
    }

    /** The number of leading model rows that sorting has placed; rows after them are new. */
    public int getSortRowCount() {
        return sortRowCount;
    }

    public void setSortRowCount(int sortRowCount) {
        this.sortRowCount = sortRowCount;
    }
}
