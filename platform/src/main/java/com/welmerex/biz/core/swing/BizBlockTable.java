package com.welmerex.biz.core.swing;

import com.welmerex.component.table.TableColumnFactory;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.interfaces.bean.biz.TableStyle;
import java.util.HashMap;
import java.util.Map;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A block table of config data. For a table shown by columns the columns get their field's
 * editor and renderer (as in {@link BlockTable}); for a vertical table, where each row is a field,
 * each value cell gets the editor and renderer of its row's field.
 */
@SuppressWarnings("serial")
public class BizBlockTable extends BlockTable {

    /** The editor and renderer of a field, by field index (vertical tables only). */
    private final Map<Integer, TableColumn> fieldColumns = new HashMap<Integer, TableColumn>();

    public BizBlockTable(ITableBlockModel model) {
        super(model);
        setRowHeight(22);
        getTableHeader().setReorderingAllowed(false);
    }

    /** The block model when it is a config block, else null. */
    private DefaultTableBlock getBlock() {
        ITableBlockModel model = getTableBlockModel();
        return model instanceof DefaultTableBlock ? (DefaultTableBlock) model : null;
    }

    private boolean isVertical() {
        DefaultTableBlock block = getBlock();
        return block != null && block.getTableElement().getStyle() == TableStyle.VERTICAL;
    }

    /** The column carrying the editor and renderer of the field shown in a vertical row. */
    private TableColumn getFieldColumn(int row) {
        DefaultTableBlock block = getBlock();
        int field = block.convertRowIndexToModel(row);
        TableColumn column = fieldColumns.get(field);
        if (column == null) {
            column = new TableColumn();
            TableColumnFactory.createTableColumn(block.getTableElement().getFieldElement(field), column);
            fieldColumns.put(field, column);
        }
        return column;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (isVertical() && column > 0) {
            TableCellEditor editor = getFieldColumn(row).getCellEditor();
            if (editor != null) {
                return editor;
            }
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (isVertical() && column > 0) {
            TableCellRenderer renderer = getFieldColumn(row).getCellRenderer();
            if (renderer != null) {
                return renderer;
            }
        }
        return super.getCellRenderer(row, column);
    }
}
