/*
 * Batch VLAN window that forwards new data and copy/paste requests to its AddVlanDataBox and
 * redraws after each change, remembering one copied row between a copy and later pastes.
 */
package com.welmerex.biz.anm.extraconfig.vlan;

import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.table.NormalTable;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:批量添加vlan组件
 * </p>
 * 
 */

public class AddVlanComponent extends GeneralConfigComponent {

    /**
     * Model index of the last copied row of table 0, or -1 before any copy; nothing resets it.
     */
    private int copyIndex = -1;

    public AddVlanComponent(AddVlanDataBox instance) {
        super(instance);
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new AddVlanOperactionBuilder(this);
    }

    public boolean hasCopyIndexs() {
        return copyIndex != -1;
    }

    /**
     * Only table 0 takes part; if another table is selected or no row is selected, the copy index
     * stays as it was.
     */
    public void copyRows() {
        int tableIndex = getSelectTableIndex();
        if (tableIndex == 0) {
            NormalTable table = getSelectTable();
            int rowIndex = table.getSelectedRow();
            if (rowIndex < 0) {
                return;
            }
            // Stored as a model index so that sorting or filtering the view later does not change
            // which row is meant.
            copyIndex = table.convertRowIndexToModel(rowIndex);
        }
    }

    public void pasteRows() {
        int tableIndex = getSelectTableIndex();
        if (tableIndex == 0) {
            NormalTable table = getSelectTable();
            // Every selected row is a paste target, converted to a model index the same way;
            // copyIndex is passed as is, and hasCopyIndexs reports whether a copy has been made.
            int[] indexs = table.getSelectedRows();
            List<Integer> rowIndexs = new ArrayList<Integer>();
            for (int i = 0; i < indexs.length; i++) {
                int modelIndex = table.convertRowIndexToModel(indexs[i]);
                rowIndexs.add(modelIndex);
            }
            getDataBox().pasteRows(copyIndex, rowIndexs);
            updateTopComponent();
        }
    }

    @Override
    public AddVlanDataBox getDataBox() {
        return (AddVlanDataBox) super.getDataBox();
    }

    public void addData(AddVlanData data) {

        getDataBox().addData(data);
        updateTopComponent();
    }

    public ConfigurationBean createViewConfiguration() {
        return getDataBox().createViewConfiguration();
    }

}
