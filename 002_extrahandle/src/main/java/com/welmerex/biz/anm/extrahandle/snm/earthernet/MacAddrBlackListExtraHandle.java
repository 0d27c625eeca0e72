/*
 * Prepares MAC blacklist rows for creation and deletion on a switch, under configuration id 17531.
 * On a create, beforeSend works only on row 0 of table 0. It requires a MAC and a VLAN id, copies
 * the VLAN id into the VLAN index column and stores a fixed four-byte hex value in the forwarding
 * column. Before any delete, beforeDelete copies each selected row's VLAN id into its index column
 * and sets its row status column to 4.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class MacAddrBlackListExtraHandle extends AbstractSwitchExtraHandle {
	private static final int CONFIG_ID = 17531;
	private static final int VID_INDEX_COL = 1;
	private static final int MAC_INDEX_COL = 2;
	private static final int VLAN_ID_COL = 3;
	private static final int FDBALL_COL = 8;
	private static final int FDBROWSTATUS_COL = 9;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// 只有黑名单增加时才扩展生效
		if (this.business.getConfigType() == ConfigType.SWITCH_CREATE) {

			TableDataBean tableData = this.getPageData().getTableData(0);
			NodeDataBean vidIndexNode = tableData.getNodeData(0, VID_INDEX_COL);
			NodeDataBean macNode = tableData.getNodeData(0, MAC_INDEX_COL);
			NodeDataBean vlanIdNode = tableData.getNodeData(0, VLAN_ID_COL);
			NodeDataBean fdbAllNode = tableData.getNodeData(0, FDBALL_COL);

			Object macObj = macNode.getValue();
			// Both null and the empty string count as missing, and the first missing field stops
			// the send with its own message.
			if (macObj == null || macObj.equals("")) {
				this.handErrorMag(ResourceManager.getMessage(getClass(), "macNotNull"));
				return false;
			}

			Object vlanIdObj = vlanIdNode.getValue();
			if (vlanIdObj == null || vlanIdObj.equals("")) {
				this.handErrorMag(ResourceManager.getMessage(getClass(), "vlanIdNotNull"));
				return false;
			}

			// The index column receives the VLAN id as an int; a non-numeric value throws
			// NumberFormatException here.
			vidIndexNode.setValue(Integer.parseInt(vlanIdObj.toString()));

			// The same fixed bytes are written on every create, stored as the hex string HexUtils
			// produces.
			byte[] fdbVpnAll = new byte[] { 0x00, 0x04, 0x01, 0x00 };
			String fdbAllValue = HexUtils.bytesToHexString(fdbVpnAll);
			fdbAllNode.setValue(fdbAllValue);
		}
	
		return super.beforeSend(sendToDevice, rows);
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		
		// Unlike beforeSend, this runs for every config type and whether or not the delete goes to
		// the device; rows holds row indexes into table 0.
		for (int curRow = 0; curRow < rows.length; curRow++) {
			NodeDataBean vidIndexNode = this.getNodeDataBean(0, rows[curRow], VID_INDEX_COL);
			NodeDataBean vlanIdNode = this.getNodeDataBean(0, rows[curRow], VLAN_ID_COL);
			vidIndexNode.setValue(Integer.parseInt(vlanIdNode.getValue().toString()));
			NodeDataBean fdbRowStatusNode = this.getNodeDataBean(0, rows[curRow], FDBROWSTATUS_COL);
			fdbRowStatusNode.setValue(4);
		}

		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
}
