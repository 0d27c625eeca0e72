/*
 * Handles bridge group ports for config 5409. An edit in table 0 makes the port-type column of
 * table 1 editable only when the edited row's enable column (6) is nonzero. beforeSend shows a
 * dialog and blocks sending when table 1 has exactly two rows with equal column-0 values.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 桥组口配置
 */
public class Rstp10BExtraHandle extends AbstractExtraHandle {

	private int tableIndex0 = 0;

	private int enableCol = 6;

	private int tableIndex1 = 1;

	private int portTypeCol = 0;

	@Override
	public int getConfigId() {
		return 5409;
	}


	/**
	 * 下发前处理
	 */
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		TableDataBean subTableData = getPageData().getTableData(tableIndex1);
		int subRowCount = subTableData.getRowCount();
		// Only exactly two rows are compared; any other row count is sent without this check. For
		// example, values 3 and 3 block sending.
		if(subRowCount == 2) {
			int firstValue = Integer.valueOf(getNodeDataBean(tableIndex1,0,0).getValue().toString());
			int secondValue = Integer.valueOf(getNodeDataBean(tableIndex1,1,0).getValue().toString());
			if(firstValue == secondValue) {
				JideOptionPaneFactory.createDetailsDialog(ResourceManager.getMessage(getClass(),"rstp10B"));
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex0 == tableIndex) {
			// Runs for an edit in any column of table 0, not only the enable column.
			Object enableValue = getNodeDataBean(tableIndex, curRow, enableCol).getValue();
			int intValue = Integer.valueOf(enableValue.toString());
			// The field element governs the whole column, so every table-1 row follows the edited
			// row's enable value.
			getFieldElement(tableIndex1,portTypeCol).setEditable(intValue != 0);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
