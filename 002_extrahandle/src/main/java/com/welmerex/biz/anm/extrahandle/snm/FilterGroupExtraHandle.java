/*
 * Links the allowed range of column 1 in table 0 to the group number in column 0. In SWITCH_CREATE
 * mode, the range is rebuilt from row 0 whenever column 0 is edited and whenever updateData runs.
 * In other modes, updateData sets each row's column 0 to one of column 0's select item values,
 * chosen by which thousand-wide band the row's column 1 value falls in.
 */
package com.welmerex.biz.anm.extrahandle.snm;

import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据第一列的值，自动配置过滤组号范围
 */
public class FilterGroupExtraHandle extends AbstractSwitchExtraHandle {


    @Override
    public int[] getConfigIds() {
        return new int[]{17354, 17440};
    }

    private void setFilterNumRange() {
        // Only row 0, column 0 is read; a missing node or null value leaves the current model
        // untouched.
        NodeDataBean node = getPageData().getTableData(0).getNodeData(0, 0);
        if (node == null || node.getValue() == null) {
            return;
        }
        int myData = Integer.parseInt(node.getValue().toString());
        // Group n allows n*1000+1 to (n+1)*1000, so group 3 gives 3001 to 4000. The range string
        // set below is "(3001~4000)", matching the model.
        getFieldElement(0, 1).setCellModel(new NumberCellModel(myData * 1000 + 1, (myData + 1) * 1000));
        getFieldElement(0, 1).setRangeStr("("+(myData * 1000 + 1) + "~" + (myData + 1) * 1000+")");
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only an edit in column 0 during creation recalculates the range; every edit still
        // reaches the base afterEdit.
        if (business.getConfigType() == ConfigType.SWITCH_CREATE && curCol == 0) {
            setFilterNumRange();
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }


    @Override
    public boolean updateData() {
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            setFilterNumRange();
            // In create mode this returns true without calling the base updateData.
            return true;
        }
        AbstractCellModel cellModel = getFieldElement(0, 0).getCellModel();
        List<Serializable> items = null;
        // The item order of column 0's select model is what the band positions below index into.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel model = (SelectCellModel) cellModel;
            items = model.getItems();
        }

        List<Integer> ids = new ArrayList<>();

        for (Serializable item : items) {
            if (item instanceof SelectItem) {
                SelectItem selectItem = (SelectItem) item;
                selectItem.getValue();
                // Each item value is parsed as an integer.
                ids.add(Integer.parseInt(selectItem.getValue().toString()));
            }
        }

        for (int row = 0; row < getTableRowCount(0); row++) {
            NodeDataBean typeNode = getNodeDataBean(0, row, 0);
            NodeDataBean node = getNodeDataBean(0, row, 1);
            int typeId = Integer.parseInt(node.getValue().toString());
            // Column 1 values from 1 to 1000 select the first item, 1001 to 2000 the second, 2001
            // to 3000 the third and 3001 to 4000 the fourth. For example, 1500 picks ids.get(1).
            // Values of 0 or below, or above 4000, leave column 0 unchanged.
            if (typeId>0 &&typeId<= 1000) {
                typeNode.setValue(ids.get(0));
            } else if (typeId> 1000 &&typeId<= 2000) {
                typeNode.setValue(ids.get(1));
            } else if (typeId> 2000 &&typeId<= 3000) {
                typeNode.setValue(ids.get(2));
            } else if (typeId> 3000 &&typeId<= 4000) {
                typeNode.setValue(ids.get(3));
            }
        }

        return super.updateData();
    }
}
