/*
 * Adjusts and checks the sub-table at index 1 of config 1512. On init it narrows the limits for
 * one ONU type, before sending it rejects duplicate pairs of column-2 and column-3 values, and
 * after a successful read it locks the first two columns.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class E1ServiceHandler extends AbstractExtraHandle {

	protected static final int SUB_TABLE_INDEX = 1;
	static final int ONU_PORT_COL = 0;

	@Override
	public int getConfigId() {
		return 1512;
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);
		TableElement tableElement = getPageElement().getTableElement(SUB_TABLE_INDEX);
		// Only ONU type 1004 gets a 64-row cap and a 1-4 range on the ONU port column; other types
		// keep the page defaults.
		if (business.getOnuType() == 1004) {
			tableElement.setMaxrows(64);
			FieldElement fieldElement = tableElement.getFieldElement(ONU_PORT_COL);
			fieldElement.setRangeStr("1-4");
		}
	};

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		super.beforeSend(sendToDevice, rows);
		int iTDMValue = 0;
		int iTDMNoValue = 0;
		// Maps each column-2 value to the column-3 values seen with it. Example: rows (1,2) and
		// (2,2) pass, but (1,2) appearing twice fails with E1ServiceTips. Values are parsed from
		// their strings, so a non-numeric value throws NumberFormatException.
		Map<Integer, List<Integer>> mapTDM = new HashMap<Integer, List<Integer>>();
		for (int firstRow = 0; firstRow < getTableRowCount(SUB_TABLE_INDEX); firstRow++) {
			NodeDataBean tdmSlotNode = getNodeDataBean(SUB_TABLE_INDEX,
					firstRow, 2);
			NodeDataBean tdmNoNode = getNodeDataBean(SUB_TABLE_INDEX, firstRow,
					3);
			iTDMValue = Integer.valueOf(tdmSlotNode.getValue().toString());
			iTDMNoValue = Integer.valueOf(tdmNoNode.getValue().toString());
			List<Integer> list = mapTDM.get(iTDMValue);
			if (null == list) {
				list = new ArrayList<Integer>();
				list.add(iTDMNoValue);
				mapTDM.put(iTDMValue, list);
			} else {
				if (list.contains(iTDMNoValue)) {
					String msg = ResourceManager.getMessage(getClass(),
							"E1ServiceTips");
					handErrorMag(msg);
					return false;
				} else {
					list.add(iTDMNoValue);
				}
			}
		}
		return true;
	}

	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		// Only after a successful device or database read are columns 0 and 1 of every sub-table
		// row made read-only; other operation types leave them editable. The superclass result is
		// returned in every case.
		if (OperationType.READ_DEVICE == type || OperationType.READ_DATABASE == type) {
			if(isSendSuccess){
				for (int firstRow = 0; firstRow < getTableRowCount(SUB_TABLE_INDEX); firstRow++) {
					NodeDataBean tdmSlotNode = getNodeDataBean(SUB_TABLE_INDEX,
							firstRow, 0);
					NodeDataBean tdmNoNode = getNodeDataBean(SUB_TABLE_INDEX, firstRow,
							1);
					tdmSlotNode.getAtrribute().setEditable(false);
					tdmNoNode.getAtrribute().setEditable(false);
				}
			}
		}
		return super.afterSend(isSendSuccess, type);
	}
	
	
}
