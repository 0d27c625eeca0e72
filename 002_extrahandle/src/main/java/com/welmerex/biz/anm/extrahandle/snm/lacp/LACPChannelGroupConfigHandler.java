/*
 * Table handler for config 17522 that shows the joined-ports column as a readable port list and
 * refuses to delete a group that still has ports; other columns and deletes fall through to
 * SwitchInterfaceListExtraHandle.
 */
package com.welmerex.biz.anm.extrahandle.snm.lacp;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class LACPChannelGroupConfigHandler extends SwitchInterfaceListExtraHandle{

	private final int joinedPortsCol = 1; //joinedPorts
	private final ResourceBundle resource = ResourceManager.getBundle(LACPChannelGroupConfigHandler.class);
	@Override
	public int getConfigId() {
		return 17522;
	}

	@Override
	public int[] getConvertColumns() {
		return new int[]{joinedPortsCol};
	}
	
	@Override
	public Object convertOnDisplay(Object orginalValue, int row, int column) {
		if (column == this.joinedPortsCol) {
            return toGroupString(business.getNeType(),orginalValue.toString());
        }
		return super.convertOnDisplay(orginalValue, row, column);
	}
	
	/**
	 * Empty text, or a hex value equal to zero, shows N/A; otherwise the hex string becomes bytes,
	 * then a port range string, then formatted text. A value Integer.parseInt rejects, such as
	 * twelve non-zero hex digits that overflow an int, skips the zero test and is decoded byte by
	 * byte.
	 */
	public String toGroupString(int netType,String value) {
		if (value.isEmpty()) {
			return "N/A";
		}
		try {
			Integer intValue = Integer.parseInt(value, 16);
			if (intValue==0) {
				return "N/A";
			}
		} catch (NumberFormatException e) {
			System.out.println("无法转换");
		}
		byte[] data = HexUtils.hexStringToBytes(value);
		String dataStr = GreenNetConfigUtil.vlanListToVlanStr2(data,data.length);
		return GreenNetConfigUtil.greentnetPortFormat(dataStr);
	}
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {
		// Every selected row must hold the all-zero joined-ports string; the first row that
		// doesn't shows the beforeDelete message and cancels the whole delete.
		if (rows.length>0) {
			for (int i = 0; i < rows.length; i++) {
				 NodeDataBean joinedPortsNode = getNodeDataBean(tableIndex, rows[i], joinedPortsCol);
				 Object joinedPort = joinedPortsNode.getValue();
				 String value = joinedPort.toString();
				 if (!value.equals("000000000000")) {
					 handErrorMag(resource.getString("beforeDelete"));
					 return false;
				 }
			}
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
}
