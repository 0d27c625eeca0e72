/*
 * Keeps the format column of config 8021 editable only while the row's format template is 0.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class CircuitIdFormatProfileExtraHandle extends AbstractExtraHandle{
	/** 表格第三列：格式模板*/
	private static final int FORMAT_TEMPLATE_COL = 2;
	/** 表格第四列：格式*/
	private static final int FORMAT_COL = 3;
	
	@Override
	public int getConfigId() {
		return 8021;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		//格式模板为0时格式列可编辑
		if(FORMAT_TEMPLATE_COL == curCol){
			NodeDataBean templateBean = getNodeDataBean(tableIndex, curRow, curCol);
			// The template value is parsed from its string form; for example, template 0 unlocks
			// column 3 of that row and template 2 locks it. super.afterEdit runs afterwards for
			// every column.
			int value = Integer.parseInt(templateBean.getValue().toString());
			setColEditable(tableIndex, curRow, FORMAT_COL, (0 == value));
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
