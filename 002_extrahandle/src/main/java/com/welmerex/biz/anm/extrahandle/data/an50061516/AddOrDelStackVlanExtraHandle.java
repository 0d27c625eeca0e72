/*
 * Keeps column 0 of table 0 in stacking VLAN configuration 1048 filled with 1-based row numbers.
 * updateData renumbers every row and makes rows that were not newly added read-only before the
 * base update runs. afterAddNewRows numbers only the rows just appended.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 类AddOrDelStackVlanExtraHandle的实现描述：堆叠VLAN配置扩展处理
 */
public class AddOrDelStackVlanExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
    
        return 1048;
    }

    /** {@inheritDoc} */
    @Override
    public boolean updateData() {
        // 1048 堆叠VLAN配置
        int tableIndex = 0;
        int rows = getTableRowCount(tableIndex);
        TableDataBean dataBean = getPageData().getTableData(tableIndex);
        for (int i = 0; i < rows; i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
            // Rows loaded from any source other than NEW are locked; rows added in this session
            // stay editable.
            if (nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                setRowEditable(tableIndex, i, false);// 非新增行设置为不可编辑
            }
            // Row index i is stored as i + 1, so the first row shows 1.
            nodeBean.setValue(i + 1);// 填充序号
        }
        return super.updateData();
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // 表格添加之后自动填入序号
        TableDataBean table = getPageData().getTableData(0);
        int tableSize = table.getRowCount();
        if(rowCount > 0) {
            table.getNodeData();
            
            // Assumes the new rows are at the end of table 0. For example, with 5 rows after
            // adding 2, i runs from 3 to 4 and writes 4 and 5. Nothing is written when rowCount is
            // 0.
            for (int i = tableSize - rowCount; i < tableSize; i++) {
                NodeDataBean nodeBean = table.getNodeData(i, 0);
                nodeBean.setValue(i + 1);
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    

}
