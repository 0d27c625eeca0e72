/*
 * Controls the forward-number column of a call-forwarding table shared by configs 834 and 1449.
 * Config 834 has an extra leading sequence column, so every later column index shifts by one;
 * hasSeq decides this from the current config ID. afterEdit unlocks the number column when any of
 * the three flag columns before it equals 1, and validateData then requires that number to be
 * non-blank. Renumbering in updateData and afterAddNewRows applies only to 834.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.cfg.ExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 多应用-电话应用配置：号码的后续应用配置[834]配置
 */
public class UserCall500615ExtraHandler extends AbstractExtraHandle {

	/** 序号 */
	public static final int COL_COL = 0;
	/** 用户遇忙无应答转移[BUSFWD 【4】 ]*/
	public static final int COL_BUSY_FWD = 4;

	@Override
	public int[] getConfigIds() {
		return new int[] { 834, 1449};
	}

	private boolean hasSeq() {
		return business.getConfigID() == 834;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;
		// Example: for 834 the flags are columns 5-7 and the number is column 8; for 1449 they are
		// columns 4-6 and 7.
		int startFWD = COL_BUSY_FWD;
		if(hasSeq()) {
			startFWD++;
		}
		if (curCol == startFWD + 0 || curCol == startFWD + 1 || curCol == startFWD + 2) {
			// The number cell becomes editable when at least one flag equals 1, and read-only
			// otherwise.
			boolean isEnable = (getTableLongValue(tableIndex, curRow, startFWD + 0) == 1
					|| getTableLongValue(tableIndex, curRow, startFWD + 1) == 1 || getTableLongValue(tableIndex, curRow,
					startFWD + 2) == 1);
			getNodeDataBean(tableIndex, curRow, startFWD + 3).setEditable(isEnable);
		}
		return rtnResult;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnResult = true;
		int startFWD = COL_BUSY_FWD;
		if(hasSeq()) {
			startFWD++;
		}
		if (curCol == (startFWD + 3)) {
			boolean isEnable = (getTableLongValue(tableIndex, curRow, startFWD + 0) == 1
					|| getTableLongValue(tableIndex, curRow, startFWD + 1) == 1 || getTableLongValue(tableIndex,
					curRow, startFWD + 2) == 1);
			if (isEnable) {
				Object value = getNodeDataBean(tableIndex, curRow, startFWD + 3).getValue();
				// A value made only of whitespace counts as empty.
				if (value == null || value.toString().trim().equals("")) {
					this.handErrorMag(ResourceManager.getMessage(UserCall500615ExtraHandler.class, "fwdPhNoError"));
					rtnResult = false;
				}
			}
		}
		return rtnResult;
	}
	@Override
	public boolean updateData() {
		// The superclass save runs before renumbering, and its result is what both configs return.
		boolean rtnResult = super.updateData();
		if(!hasSeq()) {
			return rtnResult;
		}
		long lRows = getTableRowCount(0);
		for (int i = 0; i < lRows; i++) {
			// 设置序号
			this.getNodeDataBean(0, i, 0).setValue(i+1);
		}
		return rtnResult;
		
	}
	@Override
	public boolean afterAddNewRows(int tableIndex, int newRowCount) {
		boolean rtnResult = super.afterAddNewRows(tableIndex, newRowCount);
		if(!hasSeq()) {
			return rtnResult;
		}
		TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex);
		// The non-short-circuit & makes numbering still run when the superclass step failed.
		return  rtnResult & ExtraHandleUtil.increasedColumnValue(tableDataBean, newRowCount, 0);
	}

}
