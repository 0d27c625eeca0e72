/*
 * Numbers the home gateway MAC range rows and checks that each range's start is not higher than
 * its end, for configs 3354 and 1009. updateData renumbers the NO column from 1 after the base
 * update. It renumbers the sub table in global configuration and the main table otherwise.
 * afterEdit acts only in global mode, and only for the start and end MAC columns of table 1. It
 * parses both addresses and rejects the edit when the start exceeds the end.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

public class HomeGateMacRangeHandler extends DefaultHandler {

	private static final int NO = 0;
	private static final int START_MAC = 1;
	private static final int END_MAC = 2;
	private ResourceBundle bundle = ResourceManager.getBundle(HomeGateMacRangeHandler.class);

	@Override
	public int[] getConfigIds() {
		return new int[] { 3354, 1009 };
	}

	@Override
	public boolean updateData() {
		// The base result is ignored; this method always returns true after renumbering.
		super.updateData();
		if (isGobleConfig()) {
			TableDataBean tableDataBean = this.getPageData().getTableData(0);
			for (int i = 0; i < getTableRowCount(0); i++) {
				// For each main row, every sub row j gets NO = j + 1, so three sub rows are
				// numbered 1, 2 and 3. Rows for which getSecondNodeBean returns null are skipped.
				for (int j = 0; j < getTableRowCount(1); j++) {
					NodeDataBean noBean = getSecondNodeBean(tableDataBean, i, j, NO);
					if (noBean != null) {
						noBean.setValue(j + 1);
					}
				}
			}
		} else {
			for (int i = 0; i < getTableRowCount(0); i++) {
				NodeDataBean noBean = getNodeDataBean(0, i, NO);
				// Main-table rows are renumbered 1, 2, 3 and so on by position, whatever values
				// they held before.
				noBean.setValue(i + 1);
			}

		}
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Columns 1 and 2 of the sub table are START_MAC and END_MAC. Edits anywhere else go
		// straight to the base check.
		if (isGobleConfig() && tableIndex == 1 && (curCol == 1 || curCol == 2)) {
			TableDataBean subTableDataBean = this.getPageData().getTableData(tableIndex);
			NodeDataBean startMacNodeDataBean = subTableDataBean.getNodeData(curRow, 1);
			NodeDataBean endMacNodeDataBean = subTableDataBean.getNodeData(curRow, 2);
			int rowCount = subTableDataBean.getRowCount();
			// An empty sub table has nothing to compare and is accepted without the base check.
			if (rowCount <= 0) {
				return true;
			}
			
			// Until both ends of the range hold a value, only the base check applies.
			if (startMacNodeDataBean.getValue() == null || endMacNodeDataBean.getValue() == null) {
				return super.afterEdit(tableIndex, curRow, curCol);
			}
			String startMacString = startMacNodeDataBean.getValue().toString();
			String endMacString = endMacNodeDataBean.getValue().toString();
			// Hyphens are stripped and the rest is read as hex, so "00-1A-2B-3C-4D-5E" becomes
			// 0x001A2B3C4D5E. Twelve hex digits always fit in a long. An empty start or end leaves
			// the range unchecked; non-hex text throws NumberFormatException.
			startMacString = startMacString.replaceAll("-", "");
			endMacString = endMacString.replaceAll("-", "");
			if (startMacString.isEmpty() || endMacString.isEmpty()) {
				return super.afterEdit(tableIndex, curRow, curCol);
			}
			long start = Long.parseLong(startMacString, 16);
			long end = Long.parseLong(endMacString, 16);
			// Start 00-00-00-00-00-10 (16) with end 00-00-00-00-00-0F (15) is rejected with an
			// error naming the row and both columns. Equal start and end values pass.
			if (start > end) {
				errorInfo.add(getRowStr(curRow) + getColStr(1, 1) + bundle.getString("notMoreThan") + getColStr(1, 2));
				return false;
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}


}
