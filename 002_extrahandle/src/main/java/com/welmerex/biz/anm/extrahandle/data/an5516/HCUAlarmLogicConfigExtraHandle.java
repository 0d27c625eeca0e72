/*
 * Keeps the logic value in column 1 of the sub-table in step with the interface chosen in column
 * 0. updateData returns true without calling the base update.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class HCUAlarmLogicConfigExtraHandle extends AbstractExtraHandle {
	
	@Override
	public int getConfigId() {
		return 6121;
	}
	
	@Override
	public boolean updateData() {
		return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 1 && curCol == 0) {
			Long interfaceValue = getTableLongValue(tableIndex, curRow, curCol, new int[] { getSelectMainRow()});
			NodeDataBean logicNode = getNodeDataBean(tableIndex, curRow, 1, new int[] { getSelectMainRow()});
			// Interfaces 1 and 2 set the logic value to 1; any other interface, such as 3, sets it
			// to 0.
			if (interfaceValue != 1 && interfaceValue != 2) {
				logicNode.setValue(0);
			} else {
				logicNode.setValue(1);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

}
