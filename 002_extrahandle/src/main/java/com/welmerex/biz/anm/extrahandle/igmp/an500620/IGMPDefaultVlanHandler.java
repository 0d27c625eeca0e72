/*
 * Before data is sent, fills every empty VLAN ID cell (column 1) with 0xFFFF. A general config
 * reads the cells of table 0 directly. Any other config walks each row's nested table and checks
 * column 1 of each nested row.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class IGMPDefaultVlanHandler extends AbstractExtraHandle {
	
	private int tableIndex1 = 0;

	private int vlanIdCol = 1;
	
	@Override
	public int getConfigId() {
		return 1607;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if(business.getConfigType() == ConfigType.GENERAL_CONFIG){
			//处理普通表
			int rowCount = this.getTableRowCount(tableIndex1);
			for (int row = 0; row < rowCount; row++) {
				NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex1, row, vlanIdCol);
				Long value = this.getTableLongValue(tableIndex1, row, vlanIdCol);
				// getTableLongValue yields null for an empty cell, and only that case gets the
				// default.
				if(value == null){
					//设置缺省值
					nodeDataBean.setValue(0XFFFF);
				}
			}
		}else{
			//处理互斥表
			int rowCount = getTableRowCount(tableIndex1);
			for (int row = 0; row < rowCount; row++) {
				NodeDataBean table2 = getTableNodeDataByPath(tableIndex1, row);
				if(table2 == null){
					continue;
				}
				int table2RowCount = table2.getChildCount();
				for (int row2 = 0; row2 < table2RowCount; row2++) {
					NodeDataBean table2Row = table2.getChildAt(row2);
					NodeDataBean vlanIdNodeDataBean = table2Row.getChildAt(vlanIdCol);
					Object value = vlanIdNodeDataBean.getValue();
					// A nested cell counts as empty when its value is null or its string form is
					// empty.
					if(value == null || value.toString().isEmpty()){
						vlanIdNodeDataBean.setValue(0XFFFF);
					}
					
				}
			}
		}
		// The send is never blocked here, because the result is always true.
		return true;
	}
}
