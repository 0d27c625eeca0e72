/*
 * Checks temperature thresholds before data is sent for configs 17204, 17203 and 17407. Each row
 * of table 0 must have an upper threshold strictly greater than its lower one. Otherwise a
 * row-numbered message is recorded and sending stops.
 */
package com.welmerex.biz.anm.extrahandle.snm.systeminfo;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

public class TemperatureInfoExtraHandle extends AbstractSwitchExtraHandle {
	@Override
	public int[] getConfigIds() {
		return new int[] { 17204, 17203, 17407 };
	}
	
	/**
	 * Null or any non-Long value, including Integer, counts as 0.
	 */
	private long getLong(Object v) {
		if (v != null && v instanceof Long) {
			return (Long) v;
		}
		return 0;
	}

	@Override
	public boolean beforeSend(boolean isSelected, int[] rows) {
		// upper and lower threshold columns; other configs keep them further right
		int col1 = 2;
		int col2 = 3;
		// Config 17204 keeps the thresholds in columns 2 and 3, while the other two configs use
		// columns 14 and 15.
		if (business.getConfigID() != 17204) {
			col1 = 14;
			col2 = 15;
		}
		
		List<String> errorInfo = new ArrayList<String>();
		
		int rowcount = this.getTableRowCount(0);
		for (int i=0; i<rowcount; i++) {
			NodeDataBean d1 = getPageData().getTableData(0).getNodeData(i, col1);
			NodeDataBean d2 = getPageData().getTableData(0).getNodeData(i, col2);
			
			long v1 = getLong(d1.getValue());
			long v2 = getLong(d2.getValue());
			// Equal values also fail. Upper 50 with lower 50 rejects the row. The loop stops at
			// the first bad row, and the message uses the 1-based row number i+1.
			if (v1 <= v2) {
				String msg = ResourceManager.getMessage(this.getClass(), "thresholdBeyond");
				msg = String.format(msg, i+1);
				this.getErrorInfo().add(msg);
				return false;
			}
			
		}
		
		if (!errorInfo.isEmpty()) {
			this.handErrorMag(errorInfo);
			return false;
			
		} else {
			// This is reached only when every row passed, and the parent's own check then decides.
			return super.beforeSend(isSelected, rows);
		}
		
	}
	
	

}
