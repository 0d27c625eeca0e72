/*
 * Keeps column 4 of table 0 editable only while the enable cell in column 3 of the same row holds
 * 1. updateData applies this rule to every row, and afterEdit applies it to one row after each
 * edit of column 3.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class CATVBusinessExtraHandler extends AbstractExtraHandle {
	
	private static final int ENANBLECOL = 3;

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// An edit to column 3 of any table triggers this, but the editability change is always
		// written to table 0. A null value leaves editability unchanged, and any other value is
		// expected to be a Long.
		if(curCol == ENANBLECOL){
			final NodeDataBean ableNode = this.getNodeDataBean(tableIndex, curRow, curCol);
			final Object ableObj = ableNode.getValue();
			if(ableObj != null){
				final long ableValue = ((Long) ableObj).longValue();
				//根据使能状态设置第4列是否可写
				super.setColEditable(0, curRow, 4, ableValue == 1, 0);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public int getConfigId() {
		return 19010;
	}

	@Override
	public boolean updateData() {
		final int rowCount = super.getTableRowCount(0);
		for (int curRow = 0; curRow< rowCount;curRow++){
			final NodeDataBean ableNode = this.getNodeDataBean(0, curRow, ENANBLECOL);
			final Object ableObj = ableNode.getValue();
			if(ableObj != null){
				final long ableValue = ((Long) ableObj).longValue();
				//根据使能状态设置第4列是否可写
				super.setColEditable(0, curRow, 4, ableValue == 1, 0);
			}
		}
		return super.updateData();
	}
	
}
