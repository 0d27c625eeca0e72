package com.welmerex.component.table.block;

import com.welmerex.component.table.TableColumnFactory;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * The table of a block ({@link DefaultTableBlock}). A double click on a cell that holds a nested
 * block expands it ({@link #expandCell} of the column left of it): the nested block's table opens
 * under the cell. Editing is reported to the block's editing listeners.
 */
public class BlockTable extends JTable {

    private final ITableBlockModel tableBlockModel;

    public BlockTable(ITableBlockModel tableBlockModel) {
        super((TableModel) tableBlockModel);
        this.tableBlockModel = tableBlockModel;
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        if (tableBlockModel instanceof DefaultTableBlock) {
            DefaultTableBlock block = (DefaultTableBlock) tableBlockModel;
            if (block.getTableElement().getStyle() != com.welmerex.interfaces.bean.biz.TableStyle.VERTICAL) {
                for (int c = 0; c < getColumnCount(); c++) {
                    TableColumnFactory.createTableColumn(block.getTableElement().getFieldElement(block.convertColumnIndexToModel(c)),
                            getColumnModel().getColumn(c));
                }
            }
        }
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0 && column >= 0 && tableBlockModel.getChildAt(row, column) != null) {
                    expandCell(row, column - 1);
                }
            }
        });
    }

    public ITableBlockModel getTableBlockModel() {
        return tableBlockModel;
    }

    /**
     * Expands the cell right of the column (a double click passes the column left of the clicked cell) when it
     * holds a nested block; returns the editor it opened, if any.
     */
    public IBlockTableEditor expandCell(int row, int column) {
        if (tableBlockModel.getChildAt(row, column + 1) != null) {
            openChild(row, column + 1);
        }
        return null;
    }

    /** Opens the nested block of the cell under the cell. */
    private void openChild(int row, int column) {
        ITableBlockModel child = tableBlockModel.getChildAt(row, column);
        if (child == null) {
            return;
        }
        BlockTable childTable = new BlockTable(child);
        JScrollPane scroll = new JScrollPane(childTable);
        Rectangle cell = getCellRect(row, column, true);
        scroll.setPreferredSize(new java.awt.Dimension(Math.max(cell.width, 300),
                Math.min(300, childTable.getRowHeight() * (childTable.getRowCount() + 2))));
        JPopupMenu popup = new JPopupMenu();
        popup.add(scroll);
        Point p = new Point(cell.x, cell.y + cell.height);
        popup.show(this, p.x, p.y);
    }

    /** Ends the current edit, keeping its value. */
    public void stopTableEditing() {
        if (isEditing()) {
            getCellEditor().stopCellEditing();
        }
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (tableBlockModel instanceof DefaultTableBlock && row >= 0 && column >= 0 && isCellEditable(row, column)) {
            ((DefaultTableBlock) tableBlockModel).fireBeforeEditing(getCellEditor(row, column), row, column);
        }
        return super.editCellAt(row, column, e);
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        TableCellEditor editor = getCellEditor();
        int row = getEditingRow();
        int column = getEditingColumn();
        super.editingStopped(e);
        if (tableBlockModel instanceof DefaultTableBlock && row >= 0 && column >= 0) {
            ((DefaultTableBlock) tableBlockModel).fireAfterEditing(editor, row, column);
        }
    }
}
