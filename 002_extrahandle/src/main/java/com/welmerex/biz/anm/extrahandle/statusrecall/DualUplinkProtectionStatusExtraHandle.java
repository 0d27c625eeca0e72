/*
 * Fills the active and backup port drop-downs for the dual uplink protection pages. preHandle
 * first widens the group table for config 8130 on AN6000 series elements. getUpLinkPorts then
 * builds one list: trunk items first, then the uplink Ethernet ports not already in portSet. It
 * hands that same list to columns 1 and 2 of table 0. A failed query is reported through the error
 * list; preHandle's return value stays true.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 双上链路保护
 */
@SuppressWarnings("deprecation")
public class DualUplinkProtectionStatusExtraHandle extends AbstractExtraHandle {
	/**
	 * Table index, then the column indexes of the active and backup port fields.
	 */
	private int tableIndex1 = 0;
	private int activatePort = 1;
	private int backuoPort = 2;

	public int[] getConfigIds() {
		return new int[] { 1380, 8130 };
	}

	public boolean preHandle() {
		int neType = business.getNeType();
		if ((business.getConfigID() == 8130) && (NeObjectUtil.isAN6000Series(neType))) {
			// Allows up to 512 rows, and column 0 takes a whole number from 1 to 512 with range
			// text "1~512".
			getTableElement(0).setMaxrows(512);
			FieldElement groupNoElement = getFieldElement(0, 0);
			NumberCellModel model = new NumberCellModel(Integer.valueOf(1), Integer.valueOf(512));
			groupNoElement.getAttribute().setCellModel(model);
			groupNoElement.getAttribute().setRangeStr("1~512");
		}
		boolean rtnValue = true;
		List<String> errorList = new ArrayList();
		// Anything getUpLinkPorts adds to errorList is shown by handErrorMag.
		rtnValue &= getUpLinkPorts(errorList);
		handErrorMag(errorList);
		return rtnValue;
	}

	private boolean getUpLinkPorts(List<String> errorList) {
		boolean rtnValue = true;
		int neId = business.getNeID();
		String errorMsg = "";
		Map<Integer, String> portMap = null;
		Map<Integer, List<Integer>> trunkMap = null;
		try {
			portMap = AnmObjectAccess.getUpLinkPortsWithEthernetAllPorts(neId);
			// If the first query throws, trunkMap is not fetched and stays null.
			trunkMap = AnmObjectAccess.getTrunkPorts(neId);
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(getClass(), "qureyUplinkPortErrorMsg") + msg;
		}
		if (!(errorMsg.isEmpty())) {
			errorList.add(errorMsg);
			errorMsg = "";
		}

		List<Integer> portSet = new ArrayList<Integer>();
		// The returned list is the base for the drop-down items, and portSet is passed in empty.
		List<SelectItem> ports = AnmObjectAccess.getTrunkSelectItems(trunkMap, portSet);
		if (portMap != null) {

			// Port numbers in portSet after getTrunkSelectItems are removed from portMap, so they
			// are not listed again as single ports.
			for (Integer portNo : portSet) {
				portMap.remove(portNo);
			}

			Iterator entries = portMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				String name = (String) entry.getValue();
				Integer value = (Integer) entry.getKey();
				ports.add(new SelectItem(name, value));
			}

		}

		FieldElement activatePortFieldElement = getFieldElement(this.tableIndex1, this.activatePort);
		AbstractCellModel activatePortCellModel = activatePortFieldElement.getCellModel();
		if (activatePortCellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) activatePortCellModel;
			selectCellModel.setItems(ports);
		}

		FieldElement backuoPortFieldElement = getFieldElement(this.tableIndex1, this.backuoPort);
		AbstractCellModel backuoPortCellModel = backuoPortFieldElement.getCellModel();
		if (backuoPortCellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) backuoPortCellModel;
			// Both columns get the same list instance, so a later change to it shows in both
			// drop-downs.
			selectCellModel.setItems(ports);
		}

		return rtnValue;
	}
}
