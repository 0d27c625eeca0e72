package com.welmerex.biz.core.model.custom.convert;

import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a cell of a block table (row and column as shown) to the index of the field it shows: in a
 * vertical table the row is the field, otherwise the column is. Hidden fields are not shown, so
 * the shown position is mapped through the visible fields.
 */
public class NodeDataIndexConverter implements ITableIndexConverter {

    private BlockTable table;
    private TableElement tableElement;

    public BlockTable getTable() {
        return table;
    }

    public void setTable(BlockTable table) {
        this.table = table;
    }

    public TableElement getTableElement() {
        return tableElement;
    }

    public void setTableElement(TableElement tableElement) {
        this.tableElement = tableElement;
    }

    private boolean isVertical() {
        return tableElement != null && tableElement.getStyle() == TableStyle.VERTICAL;
    }

    @Override
    public int convertColumnIndex(int row, int column) {
        if (table != null) {
            ITableBlockModel model = table.getTableBlockModel();
            if (isVertical()) {
                return model.convertRowIndexToModel(table.convertRowIndexToModel(row));
            }
            return model.convertColumnIndexToModel(table.convertColumnIndexToModel(column));
        }
        // No table: the position among the visible fields.
        int shown = isVertical() ? row : column;
        List<Integer> visible = new ArrayList<Integer>();
        if (tableElement != null) {
            for (int i = 0; i < tableElement.getFieldCount(); i++) {
                if (!tableElement.getFieldElement(i).isHide()) {
                    visible.add(i);
                }
            }
        }
        return shown >= 0 && shown < visible.size() ? visible.get(shown) : shown;
    }
}
