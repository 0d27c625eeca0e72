package com.welmerex.component.table.block.event;

import com.welmerex.component.table.block.ITableBlockModel;
import javax.swing.table.TableCellEditor;

/** Told about editing in a block table. */
public interface IBlockEditingListener {

    void beforeEditing(ITableBlockModel blockModel, TableCellEditor editor, int row, int col);

    void afterEditing(ITableBlockModel blockModel, TableCellEditor editor, int row, int col);

    void afterAddOperation(ITableBlockModel blockModel);

    void afterItemModifyOperation(ITableBlockModel blockModel);
}
