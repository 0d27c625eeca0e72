/*
 * Fills the uplink-port drop-down in table 1, column 0 of the port aggregation pages. The list has
 * the network element's Ethernet uplink ports followed by 512 trunk entries. preHandle queries the
 * ports, converts each map entry to a SelectItem and appends the trunks. It then sets the list on
 * the field only if its cell model is a SelectCellModel. When the query throws, no list is set and
 * false is returned.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 端口聚合
 */
@SuppressWarnings("deprecation")
public class AggregationStatusExtrahandle extends AbstractExtraHandle {
	/**
	 * Table index and column index of the field that receives the port list.
	 */
	private int tableIndex1 = 1;
	private int uplinkPort = 0;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3172, 3129 };
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList();
		Map<Integer, String> portMap = null;
		try {
			portMap = AnmObjectAccess.getUpLinkPortsWithEthernetAllPorts(business.getNeID());
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			// The message key comes from AnmTableExtraHandleUtil's bundle, not this class's, and
			// the exception text is added after it.
			String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyUplinkPortErrorMsg")
					+ msg;
			errorList.add(errorMsg);
			rtnValue = false;
		}
		if (rtnValue) {
			List<SelectItem> ports = new ArrayList();
			if (portMap != null) {
				Iterator<Map.Entry<Integer, String>> entries = portMap.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<Integer, String> entry = entries.next();
					String name = entry.getValue();
					// Each map key becomes the item's value as a Long, and the map value becomes
					// its display name.
					Long value = Long.valueOf(entry.getKey().longValue());
					ports.add(new SelectItem(name, value));
				}

			}
			String strTrunkPrefix = ResourceManager.getMessage(AggregationStatusExtrahandle.class, "trunkprefix");
			int trunkValue = 0;
			// Trunks 1 to 512 are named prefix plus number. For example, i=21 gives value 583 and
			// i=512 gives 1074.
			for (int i = 1; i < 513; i++) {
				// Trunk 1-20 取值51-70，其余从583开始
				trunkValue = i > 20 ? i + 562 : i + 50;
				ports.add(new SelectItem(strTrunkPrefix + i, trunkValue));
			}
			AbstractCellModel cellModel = (getFieldElement(this.tableIndex1, this.uplinkPort)).getCellModel();
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(ports);
			}
		}
		// Called on both paths; on success the list is empty.
		handErrorMag(errorList);

		return rtnValue;
	}
}
