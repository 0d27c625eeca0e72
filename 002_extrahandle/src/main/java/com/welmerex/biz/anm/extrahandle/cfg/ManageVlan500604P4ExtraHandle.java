/*
 * Validates table 0 of config 4230 one cell at a time. Editing the tag column fails when more than
 * one row is in untag mode. Editing the SVLAN ID or CoS column fails when that row is tagged and
 * the cell is empty. The helpers always read table 0, whatever tableIndex is passed.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class ManageVlan500604P4ExtraHandle extends AbstractExtraHandle {
	private static final int TAG_COL = 4;
	private static final int MANAGE_SVLAN_ID_COL = 6;
	private static final int MANAGE_SVLAN_COS_COL = 7;

	private ResourceBundle resource = NbBundle.getBundle(ManageVlan500604P4ExtraHandle.class);

	@Override
	public int getConfigId() {
		return 4230;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		if (curCol == TAG_COL) { // 只能有一个untag模式
			if (getUntagCount() > 1) {
				handErrorMag(resource.getString("oneUntag"));
				return false;
			}
		} else if (curCol == MANAGE_SVLAN_ID_COL || curCol == MANAGE_SVLAN_COS_COL) { // tag模式不能为空
			if (isTag(curRow) && isEmptyValue(curRow, curCol)) {
				handleErrorMsg(tableIndex, curRow, curCol, getColName(curCol) + resource.getString("notNull"));
				return false;
			}
		}
		return super.validateData(tableIndex, curRow, curCol);
	}

	private boolean isTag(int row) {
		// A tag value of 1 means tagged; any other value counts as untag in getUntagCount.
		return getPageData().getTableLongValue(0, row, TAG_COL) == 1L;
	}

	private boolean isEmptyValue(int row, int col) {
		Long value = getPageData().getTableLongValue(0, row, col);
		// 65535 counts as not set, the same as null, so a tagged row holding it fails validation.
		return value == null || value == 65535L;
	}

	private int getUntagCount() {
		int count = 0;
		// Scans every row after the edit, so two untag rows anywhere make the tag column invalid.
		for (int row = 0; row < getTableRowCount(0); row++) {
			if (!isTag(row)) {
				count++;
			}
		}
		return count;
	}

	private String getColName(int col) {
		String colString = getFieldElement(0, col).getName();
		boolean isChinese = MiscUtils.isLocalChina(); // 判断当前语言是否为中文
		if (!isChinese) { // 非中文环境下，栏位名称后增加一空格
			colString += " ";
		}
		return colString;
	}
}
