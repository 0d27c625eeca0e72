/*
 * Controls whether each row's high-temperature threshold (column 7) in the card temperature table
 * (config 5742) can be edited, based on the slot number in column 3. The rule is applied when data
 * is updated and again after each slot edit in table 0.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 
 * 子架端口温度门限设置配置脚本 Id 是5742
 * 
 */
public class CardTemperatureThresholdExtraHandle extends AbstractExtraHandle {
	private static final int CONFIG_ID = 5742;
	private static final int SLOT_NO_COL = 3;
	private static final int HTH_COL = 7;

	public int getConfigId() {
		return CONFIG_ID;
	}

	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// 选择槽位值后 编辑高温门限
		if (tableIndex == 0) {
			if (curCol == SLOT_NO_COL) {
				// 槽位号
				setHthEdit();
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	public boolean updateData() {
		setHthEdit();
		return super.updateData();
	}

	/**
	 * 设置高温门限是否可编辑
	 */
	private void setHthEdit() {
		// Slots 1 to 6 make the threshold editable, while null, 0 or 7 and above lock it; for
		// example, slot 7 gives a read-only threshold.
		int rowCount = getTableRowCount(0, new int[0]);
		for (int i = 0; i < rowCount; i++) {
			// The column 3 read here is the same column as SLOT_NO_COL.
			NodeDataBean slotNodata = getNodeDataBean(0, i, 3, new int[0]);
			Long slotValue = getLongValue(slotNodata);
			if (slotValue != null && slotValue > 0 && slotValue < 7) {
				setColEditable(0, i, HTH_COL, true);
			} else {
				setColEditable(0, i, HTH_COL, false);
			}
		}
	}
}
