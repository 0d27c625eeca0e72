package com.welmerex.component.batchmodifyex;

import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.IColumnInfoProvider;
import javax.swing.JTable;

/**
 * Batch modify of the phone table: its column descriptions name their column (the phone number
 * column) instead of keying it by index, so a series of numbers can be given to the selected ports.
 */
public class PhoneBatchModifyDialog extends BatchModifyDialog {

    public PhoneBatchModifyDialog(IColumnInfoProvider provider, JTable table) {
        super(provider, table);
    }

    @Override
    protected int getModelColumn(Integer key, ColumnInfo info) {
        for (int i = 0; i < getTargetModel().getColumnCount(); i++) {
            if (getTargetModel().getColumnName(i).equals(info.name)) {
                return i;
            }
        }
        return -1;
    }
}
