/*
 * Adjusts port ARP limit rows for configuration ids 0x4364 and 0x4407. preHandle sets up column 0
 * as an interface column. On a create, beforeSend writes 1 into every row's operation column. For
 * each row deleted from the device, beforeDelete writes 2 into that column.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class PortARPLimitConfigExtraHandler extends SwitchInterfaceListExtraHandle {

	private static final int PORT_COL_INDEX = 0;
	/**
	 * The columns are consecutive: port is 0, VLAN is 1 and operation is 2.
	 */
	private static final int VLAN_COL_INDEX = PORT_COL_INDEX+1;
	private static final int OPER_COL_INDEX = VLAN_COL_INDEX+1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 0x4364, 0x4407 };

	}

	@Override
	public boolean preHandle() {
		// Both branches make the same call on column 0, so the port column is set up whatever the
		// config type.
		if (this.business.getConfigType() == ConfigType.SWITCH_CREATE) {
			FieldElement portIndexEle = this.getFieldElement(0, PORT_COL_INDEX);
			this.initInterfaceCol(portIndexEle);
		} else {
			this.initInterfaceCol(this.getFieldElement(0, PORT_COL_INDEX));
		}
		return super.preHandle();
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		if (deleteFromDevice && rows.length > 0) {
			for (int i = 0; i < rows.length; i++) {
				this.getNodeDataBean(0, rows[i], OPER_COL_INDEX).setValue(2);
			}
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if (this.business.getConfigType() == ConfigType.SWITCH_CREATE) {
			PageDataBean pageDataBean = this.getPageData();
			// With no page data or no first table, the send is refused instead of being passed to
			// the superclass.
			if (pageDataBean == null || pageDataBean.getTableData(0) == null) {
				return false;
			}
			TableDataBean tableData = pageDataBean.getTableData(0);
			int rowCount = tableData.getRowCount();
			// Every row in the table is marked, not only those listed in rows.
			for(int i=0;i<rowCount;i++){
				tableData.getNodeData(i, OPER_COL_INDEX).setValue(1);
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
}
