/*
 * Keeps column 13 of table 0 editable only while column 12 of the same row holds a nonzero value.
 * afterEdit applies this to the edited row, and updateData applies it to every row.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class LocalTimeConfigExtrahandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 1970;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// A missing node leaves the next column editable. A stored 0L in column 12 locks column
		// 13.
		if (12 == curCol) {
			Boolean isEdit = true;
			NodeDataBean engotiattionNode = getNodeDataBean(0, curRow, curCol);
			if (engotiattionNode != null) {
				isEdit = (engotiattionNode.getValue().equals(0L))?false:true;
			}
			setColEditable(tableIndex, curRow, curCol + 1, isEdit);
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		int rowCount = getTableRowCount(0);
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean engotiattionNode = getNodeDataBean(0, i, 12);
			boolean enable = (engotiattionNode.getValue().equals(0L))?false:true;
			NodeDataBean keyNodeDataBean = getNodeDataBean(0, i, 13);
			keyNodeDataBean.setEditable(enable);
		}
		return rtnValue;
	}
}
