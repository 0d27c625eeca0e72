/*
 * For config 4228, when the mode in column 3 of table 0 is edited, the VLAN column 4 of that row
 * becomes editable only for mode 2. For a null or other mode, the column is locked and cleared to
 * null.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

/**
 * 环回测试配置 根据模式控制VLAN是否可编辑
 * 
 */
public class LoopbackCfgExtraHandle extends AbstractExtraHandle {
	private int tableIndex1 = 0;
	private int ldContractMode = 3;
	private int ldVLan = 4;
	@Override
	public int getConfigId() {
		return 4228;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == tableIndex1 && curCol == ldContractMode) {
			updateByDetectedSwitch(curRow);
		}
		return true;
	}
	
	private void updateByDetectedSwitch(int curRow) {
		Long value = getTableLongValue(tableIndex1, curRow, ldContractMode);
		// A null mode counts as not 2.
		boolean editable = value != null && value.longValue() == 2;
		setColEditable(tableIndex1, curRow, ldVLan, editable);
		if (!editable) {
			setTableCellValue(tableIndex1, curRow, ldVLan, null);
		}

	}

}
