/*
 * When column 6 of table 0 is edited, column 7 of that row becomes editable only if the new
 * column-6 value is 1, and then the default after-edit handling runs.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class AgingTimeExtraHandle extends AbstractExtraHandle {

	private int enableCol = 6;
	
	@Override
	public int getConfigId() {
		return 5542;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (tableIndex == 0 && curCol == enableCol) {
			NodeDataBean iPoAEnableBean = getNodeDataBean(tableIndex, curRow, enableCol);
			// The value is parsed from its text, so it must read as an integer.
			boolean isEnable = Integer.valueOf(iPoAEnableBean.getValue().toString()) == 1;
			setColsEditable(tableIndex, curRow, enableCol + 1, enableCol + 1, isEnable);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

}
