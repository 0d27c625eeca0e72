/*
 * Formats columns 2 and 3 of two configurations for display and checks thresholds before sending.
 * beforeSend goes over every row of table 0, whatever rows it is given, and stops at the first row
 * whose column 4 value is not greater than its column 5 value. It adds a message with the 1-based
 * row number and returns false; otherwise the superclass decides.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class CpuInfoExtraHandle extends AbstractSwitchExtraHandle {

	@Override
	public int[] getConfigIds() {
		return new int[]{17202, 17406};
	}

	@Override
	public int[] getConvertColumns() {
		return new int[]{2, 3};
	}

	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		
		if (column != 2 && column != 3) {
			return super.convertOnDisplay(orginalValue, row, column);
		}
		// Both columns pass through SwitchHandleUtils.formatIntFloat with argument 2.
		return SwitchHandleUtils.formatIntFloat(orginalValue,2);
	}
	
	private long getLong(Object value) {
		// Anything other than a Long, null included, counts as 0.
		if (value != null && value instanceof Long) {
			return (Long) value;
		}
		return 0;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		List<String> errorInfos = new ArrayList<>();
		int rowCount = getTableRowCount(0, new int[0]);
		for (int row = 0; row < rowCount; row++) {
			NodeDataBean upperNode = getPageData().getTableData(0).getNodeData(row, 4);
			NodeDataBean lowerNode = getPageData().getTableData(0).getNodeData(row, 5);
			// Equal values also fail: with upper 80 and lower 80 the check reports row 1 and
			// returns false.
			if (getLong(upperNode.getValue()) <= getLong(lowerNode.getValue())) {
				String msg = ResourceManager.getMessage(getClass(), "thresholdBeyond");
				msg = String.format(msg, row + 1);
				getErrorInfo().add(msg);
				return false;
			}
		}
		
		if (!errorInfos.isEmpty()) {
			handErrorMag(errorInfos);
			return false;
		}
		return super.beforeSend(sendToDevice, rows);
	}
}
