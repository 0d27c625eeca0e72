/*
 * Blocks sending when two rows of table 1 share the same MAC, IP and port values, and shows the
 * dhcpWhitelist.error message.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.HashSet;

public class DHCPWhitelistExtraHandle extends DefaultHandler {

	private final static int SOURCE_MAC_COL = 0;
	private final static int SOURCE_IP_COL = 1;
	private final static int PORT_NO_COL = 2;

	public int getConfigId() {
		return 7351;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

		// Joins each row's values from columns 1, 0 and 2 with ':' into one key, and the first key
		// seen twice stops the loop. Example: two rows holding the same MAC, the same IP and port
		// 3 give the same key, so the second row fails. The rows argument is not consulted.
		HashSet<String> set = new HashSet<String>();
		for (int row = 0; row < getTableRowCount(1); row++) {
			NodeDataBean sourceIpNode = getNodeDataBean(1, row, SOURCE_MAC_COL);
			NodeDataBean sourceMacNode = getNodeDataBean(1, row, SOURCE_IP_COL);
			NodeDataBean portNoNode = getNodeDataBean(1, row, PORT_NO_COL);
			StringBuilder sb = new StringBuilder();
			sb.append(sourceMacNode.getValue()).append(":")
					.append(sourceIpNode.getValue()).append(":")
					.append(portNoNode.getValue());
			if (set.contains(sb.toString())) {
				handErrorMag(ResourceManager.getMessage(getClass(),
						"dhcpWhitelist.error"));
				return false;
			} else {
				set.add(sb.toString());
			}
		}
		return true;
	}

}
