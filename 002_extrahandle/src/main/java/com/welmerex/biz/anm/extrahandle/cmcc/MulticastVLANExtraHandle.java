/*
 * Keeps columns 0 and 2 of table 0 in step for configuration 3018, with column 2 as the edited
 * value and column 0 holding its copy. Loading copies row 0's column 2 into both columns, reading
 * first copies column 0 into column 2, and sending copies column 2 back into column 0. Each edit
 * of column 2 is mirrored into column 0 of that row.
 */
package com.welmerex.biz.anm.extrahandle.cmcc;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class MulticastVLANExtraHandle extends AbstractExtraHandle {

	private long value = 0;

	@Override
	public int getConfigId() {
		return 3018;
	}

	@Override
	public boolean preHandle() {
		// Column 2 of table 0 stays hidden unless PlatFormLoaderFilter reports test mode.
		if(!PlatFormLoaderFilter.isTestEnabled()) {
			FieldElement fieldElement = getFieldElement(0,2);
			fieldElement.setHide(true);
		}
		return super.preHandle();
	}
	/**
	 * 加载数据
	 */
	@Override
	public boolean updateData() {
		// The three row-0 syncs each check the row count first, so an empty table is left
		// untouched.
		if (getPageData().getTableData(0).getRowCount() > 0) {
			Long loaded = getTableLongValue(0, 0, 2);
			getNodeDataBean(0, 0, 0).setValue(loaded);
			getNodeDataBean(0, 0, 2).setValue(loaded);
		}
		return super.updateData();
	}

	/**
	 * 在读取配置之前
	 */
	@Override
	public boolean beforeRead(boolean readFromDevice) {
		if (getPageData().getTableData(0).getRowCount() > 0) {
			NodeDataBean nodeDataBean = getNodeDataBean(0, 0, 2);
			nodeDataBean.setValue(getTableLongValue(0, 0, 0));
		}
		return super.beforeRead(readFromDevice);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if (getPageData().getTableData(0).getRowCount() > 0) {
			getNodeDataBean(0, 0, 0).setValue(getTableLongValue(0, 0, 2));
		}
		return super.beforeSend(sendToDevice, rows);
	}

	/**
	 * 表格第2列编辑后，将其值同步到第0列
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0 && curCol == 2) {
			// The last edited value is kept in a field.
			value = getTableLongValue(tableIndex, curRow, curCol);
			getNodeDataBean(tableIndex, curRow, 0).setValue(value);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
