/*
 * Stand-in for com.jidesoft.grid.SortableTable (JIDE Grids, not in jide-oss): a JTable whose model is
 * wrapped in an ISortableTableModel (getModel() returns the wrapper; TableModelWrapperUtils reaches
 * the actual model). A click on a column header sorts by it: ascending, descending, then unsorted.
 * convertRowIndexToModel/ToView map between view rows and rows of the actual model; getValueAt,
 * setValueAt and isCellEditable still take view rows. Cells take the CellStyle of the
 * TableStyleProvider, or else of a StyleModel under the wrappers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SortableTable extends JTable {

    /** Client property of a renderer: its look before a CellStyle changed it. */
    private static final String SAVED_LOOK = "SortableTable.savedLook";

    private boolean notSortable;
    private TableStyleProvider tableStyleProvider;
    private TableCellRenderer defaultCellRenderer;

    public SortableTable() {
        super();
        installHeaderListener();
    }

    public SortableTable(TableModel model) {
        super(model);
        installHeaderListener();
    }

    /** Builds the sorting wrapper around a model given to setModel. */
    protected ISortableTableModel createSortableTableModel(TableModel model) {
        return new SortableTableModel(model);
    }

    @Override
    public void setModel(TableModel model) {
        if (model != null && !(model instanceof ISortableTableModel)) {
            model = createSortableTableModel(model);
        }
        super.setModel(model);
    }

    public void setSortable(boolean sortable) {
        this.notSortable = !sortable;
    }

    public boolean isSortable() {
        return !notSortable;
    }

    /** Shows the rows in the actual model's order again. */
    public void unsort() {
        if (getModel() instanceof ISortableTableModel) {
            ((ISortableTableModel) getModel()).unsort();
        }
    }

    /** The row of the actual model shown at the view row, or -1 (as convertRowIndexToModel). */
    public int getActualRowAt(int row) {
        return convertRowIndexToModel(row);
    }

    /** The row of the actual model shown at the view row, or -1. */
    @Override
    public int convertRowIndexToModel(int viewRow) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), super.convertRowIndexToModel(viewRow));
    }

    /** The view row that shows the row of the actual model, or -1. */
    @Override
    public int convertRowIndexToView(int actualRow) {
        int row = TableModelWrapperUtils.getRowAt(getModel(), actualRow);
        return row < 0 ? -1 : super.convertRowIndexToView(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return getModel().getValueAt(super.convertRowIndexToModel(row),
                convertColumnIndexToModel(column));
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        getModel().setValueAt(value, super.convertRowIndexToModel(row),
                convertColumnIndexToModel(column));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return getModel().isCellEditable(super.convertRowIndexToModel(row),
                convertColumnIndexToModel(column));
    }

    public void scrollRowToVisible(int row) {
        if (row >= 0 && row < getRowCount()) {
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    public void setTableStyleProvider(TableStyleProvider tableStyleProvider) {
        this.tableStyleProvider = tableStyleProvider;
        repaint();
    }

    /** The renderer for cells whose column sets none, ahead of the renderers by class. */
    public void setDefaultCellRenderer(TableCellRenderer renderer) {
        this.defaultCellRenderer = renderer;
        repaint();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        if (tableColumn.getCellRenderer() == null && defaultCellRenderer != null) {
            return defaultCellRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    private void installHeaderListener() {
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (notSortable || !SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 1
                        || !(getModel() instanceof ISortableTableModel)) {
                    return;
                }
                int viewColumn = getTableHeader().columnAtPoint(e.getPoint());
                if (viewColumn >= 0) {
                    toggleSort(convertColumnIndexToModel(viewColumn));
                }
            }
        });
    }

    /** Sorts by the column: ascending, then descending, then unsorted; the selected rows stay selected. */
    private void toggleSort(int column) {
        ISortableTableModel model = (ISortableTableModel) getModel();
        if (!model.isColumnSortable(column)) {
            return;
        }
        int[] selected = getSelectedRows();
        for (int i = 0; i < selected.length; i++) {
            selected[i] = convertRowIndexToModel(selected[i]);
        }
        if (model.getSortingColumn() != column) {
            model.sortColumn(column, true);
        } else if (model.isSortAscending()) {
            model.sortColumn(column, false);
        } else {
            model.unsort();
        }
        for (int actualRow : selected) {
            int row = actualRow < 0 ? -1 : convertRowIndexToView(actualRow);
            if (row >= 0) {
                addRowSelectionInterval(row, row);
            }
        }
        getTableHeader().repaint();
    }

    /** The style of the view cell: from the provider, or else from a StyleModel under the wrappers. */
    private CellStyle getCellStyleAt(int row, int column) {
        if (tableStyleProvider != null) {
            return tableStyleProvider.getCellStyleAt(this, row, column);
        }
        TableModel model = getModel();
        int modelRow = super.convertRowIndexToModel(row);
        int modelColumn = convertColumnIndexToModel(column);
        while (modelRow >= 0) {
            if (model instanceof StyleModel && ((StyleModel) model).isCellStyleOn()) {
                return ((StyleModel) model).getCellStyleAt(modelRow, modelColumn);
            }
            if (!(model instanceof DefaultTableModelWrapper)) {
                break;
            }
            modelRow = ((DefaultTableModelWrapper) model).getActualRowAt(modelRow);
            model = ((DefaultTableModelWrapper) model).getActualModel();
        }
        return null;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (renderer instanceof JComponent) {
            restoreLook((JComponent) renderer);
        }
        Component component = super.prepareRenderer(renderer, row, column);
        CellStyle style = getCellStyleAt(row, column);
        if (style != null && component instanceof JComponent) {
            applyStyle(style, (JComponent) component, isCellSelected(row, column));
        }
        return component;
    }

    private static void applyStyle(CellStyle style, JComponent c, boolean selected) {
        JLabel label = c instanceof JLabel ? (JLabel) c : null;
        if (c.getClientProperty(SAVED_LOOK) == null) {
            c.putClientProperty(SAVED_LOOK, new Object[] {c.getForeground(), c.getBackground(), c.getFont(),
                c.getToolTipText(), label == null ? null : label.getHorizontalAlignment(),
                label == null ? null : label.getIcon()});
        }
        if (!selected && style.getForeground() != null) {
            c.setForeground(style.getForeground());
        }
        if (!selected && style.getBackground() != null) {
            c.setBackground(style.getBackground());
        }
        if (style.getFontStyle() >= 0 && c.getFont() != null) {
            c.setFont(c.getFont().deriveFont(style.getFontStyle()));
        }
        if (style.getToolTipText() != null) {
            c.setToolTipText(style.getToolTipText());
        }
        if (label != null && style.getHorizontalAlignment() >= 0) {
            label.setHorizontalAlignment(style.getHorizontalAlignment());
        }
        if (label != null && style.getIcon() != null) {
            label.setIcon(style.getIcon() == CellStyle.EMPTY_ICON ? null : style.getIcon());
        }
    }

    /** Puts back the look a renderer had before a CellStyle changed it. */
    private static void restoreLook(JComponent c) {
        Object[] look = (Object[]) c.getClientProperty(SAVED_LOOK);
        if (look == null) {
            return;
        }
        c.putClientProperty(SAVED_LOOK, null);
        // A DefaultTableCellRenderer keeps a colour set on it for later cells; null gives the table's.
        boolean keeps = c instanceof DefaultTableCellRenderer;
        c.setForeground(keeps ? null : (java.awt.Color) look[0]);
        c.setBackground(keeps ? null : (java.awt.Color) look[1]);
        c.setFont((Font) look[2]);
        c.setToolTipText((String) look[3]);
        if (c instanceof JLabel) {
            ((JLabel) c).setHorizontalAlignment((Integer) look[4]);
            ((JLabel) c).setIcon((javax.swing.Icon) look[5]);
        }
    }
}
