/*
 * Handles config 3114. In global config, table 1 holds up to 16 rows, column 0 of table 1 is
 * editable with a 1–16 limit, and afterEdit rejects two rows with the same PON number. Outside
 * global config only the slot column can become editable, and only in test mode.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class PonFECHandler extends DefaultHandler {
	private int tableIndex1 = 0;
	private int slotNumCol = 0;
	private static final int SLOT_NO = 0;
	private static final int PON_NO = 0;
	private static final int UP_DIRECTION = 1;
	private static final int UP_ENABLE = 2;
	private static final int DOWN_DIRECTION = 4;
	private static final int DOWN_ENABLE = 5;
	private static final int GC8B_TYPE = 1035;
	private static final int GCOB_TYPE = 2095;
	private ResourceBundle bundle = ResourceManager.getBundle(PonFECHandler.class);
	@Override
	public int[] getConfigIds() {
		return new int[] {3114};
	}

	@Override
	public int addRowsCount(int tableIndexr) {
		// For example, with 10 rows already in table 1 only 6 more can be added; with 16 rows, 0.
		if(isGobleConfig()){
			// global config allows at most 16 rows in table 1
			return 16 - getTableRowCount(1);
		}else{
			return super.addRowsCount(tableIndexr);
		}
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		if(isGobleConfig()){
			setEditable(1, 0,true);
			setLimit(1,0,1L,1L,16L);
			setFieldElementHidden(2,configuration.getPageElement().getTableElement(0));
			// Global config returns true whatever the parent returned, and never reaches the
			// test-mode step below.
			return true;
		}
		// Both tableIndex1 and slotNumCol are 0, so this makes table 0 column 0 editable.
		if(PlatFormLoaderFilter.isTestEnabled()){
		    FieldElement slotNumElement = getFieldElement(tableIndex1, slotNumCol);
		    slotNumElement.setEditable(true);
		}
		return rtnValue;

	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// The parent's result is not used; only the duplicate check below decides the return
		// value.
		super.afterEdit(tableIndex, curRow, curCol);
		if(isGobleConfig()){
			// reject duplicate PON numbers in the global config table
			Map<Long, Integer> map = new HashMap<Long, Integer>();
			// The map keeps the first row of each PON number. Rows with PON 3, 5, 3 fail at row 2,
			// whose message names rows 2 and 0.
			for (int row = 0; row < getTableRowCount(1); row++) {
				NodeDataBean ponBean = getNodeDataBean(1, row, PON_NO);
				long ponNo = this.getNodeLongValue(ponBean);
				if(map.get(ponNo) != null) {
					errorInfo.add(getColStrAndValue(1, PON_NO) + getRowStr(row) + bundle.getString("and")+ getRowStr(map.get(ponNo)) + bundle.getString("sameValue"));
					return false;
				}else{
					map.put(ponNo, row);
				}
				
			}
		}
		// Outside global config, or with no duplicates, the edit is accepted.
		return true;
		
	}
	@Override
	protected void change(int tableIndex, int curRow, int curCol) {
		super.change(tableIndex, curRow, curCol);
		super.changePon(tableIndex, curRow, PON_NO, SLOT_NO, 1, 0);
	}
}
