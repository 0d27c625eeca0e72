/*
 * Extra handler for config 3221. In preHandle it limits the port-number column (column 1) of the
 * first page table according to the board type reported by business, and it always returns true so
 * handling continues.
 */
package com.welmerex.biz.anm.extrahandle.controlcmd;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;

public class AlarmCancelExtraHandler extends AbstractExtraHandle{
	/**
	 * O配置ID
	 */
	public static final int CONFIG_ID = 3221;
	/**
	 * 端口列
	 */
	public static final int COL_PORT_NO = 1;

	private static final int BOARD_TYPE_GC4B = 0;
	private static final int BOARD_TYPE_HU1P = 1;
	private static final int BOARD_TYPE_HU2P = 2;
	private static final int BOARD_TYPE_GU4E = 3;
	private static final int BOARD_TYPE_GU4F = 4;
	
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
			// 数据表格数组索引
			int tableIndex = 0;		
			int boardType = this.business.getBoardType();
			FieldElement portNoElement = this.getPageElement().getTableElement(tableIndex)
					.getFieldElements().get(COL_PORT_NO);
			// Types 0, 3 and 4 get "1-4", 1 gets "1-1" and 2 gets "1-2". Any other board type
			// leaves the column's existing range unchanged.
			switch (boardType) {
			case BOARD_TYPE_GC4B:
				portNoElement.setRangeStr("1-4");
				break;
			case BOARD_TYPE_HU1P:
				portNoElement.setRangeStr("1-1");
				break;
			case BOARD_TYPE_HU2P:
				portNoElement.setRangeStr("1-2");				
				break;
			case BOARD_TYPE_GU4E:
			case BOARD_TYPE_GU4F:
				portNoElement.setRangeStr("1-4");	
				break;		
			}		
			return rtnValue;
	}

}
