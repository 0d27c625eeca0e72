/*
 * Adjusts editability on the port properties table of config 0x1520 only in response to edits;
 * preHandle leaves the table as it is.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class UplinkPortProperties550610BExtraHandle extends AbstractExtraHandle {
	private final static int AUTO_NEGOTIATION_COL = 7;// 自协商
	private final static int PRIORITY_COL = 13;// 优先级复选框

	@Override
	public int[] getConfigIds() {
		return new int[] { 0x1520 };
	}

	@Override
	public boolean preHandle() {
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		NodeDataBean bean = getNodeDataBean(tableIndex, curRow, curCol);
		switch (curCol) {
		case AUTO_NEGOTIATION_COL: {// 自协商状态
			if (bean != null && bean.getValue() instanceof Long) {
				// Auto-negotiation 0 makes columns 8 and 9 editable, and any other Long locks
				// them; other value types leave them unchanged.
				getNodeDataBean(tableIndex, curRow, curCol + 1).setEditable(((Long) bean.getValue()).longValue() == 0);
				getNodeDataBean(tableIndex, curRow, curCol + 2).setEditable(((Long) bean.getValue()).longValue() == 0);
			}
			break;
		}
		case PRIORITY_COL: {// 优先级复选框
			if (bean != null && bean.getValue() instanceof Boolean)
				getNodeDataBean(tableIndex, curRow, curCol + 1).setEditable(((Boolean) bean.getValue()).booleanValue());// 优先级
			break;
		}
		default: {
			break;
		}
		}
		return true;
	}
}
