/*
 * Adjusts a log-server configuration page according to the page's config type. In general-config
 * mode, preHandle makes every field of the first table read-only before the base setup runs. In
 * global-config mode, afterEdit reacts to cell edits in two ways. Editing the enable column locks
 * or unlocks the server IP and port cells in that row. Editing the IP column rescans table 0 for
 * repeated addresses.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.HashSet;
import java.util.Set;

public class LogServerCfgExtraHandle extends AbstractExtraHandle {
	/**
	 * Column indexes within a row.
	 */
	private static final int COL_ENABLE = 2;
	private static final int COL_SERVERIP = 3;
	private static final int COL_PORT = 4;

	public int getConfigId() {
		return 0x13CC;
	}

	public boolean preHandle() {
		if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
			TableElement tableElement = this.getPageElement().getTableElement(0);

			int cntField = tableElement.getFieldCount();
			for (int i = 0; i < cntField; i++) {
				FieldElement fieldElement = tableElement.getFieldElement(i);
				fieldElement.setEditable(false);
			}
		}
		return super.preHandle();
	}

	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
			if (curCol == COL_ENABLE) {
				NodeDataBean bean = getNodeDataBean(tableIndex, curRow, COL_ENABLE);
				long enableValue = getLongValue(bean);
				// Only an enable value of exactly 1 unlocks the IP and port cells. Any other
				// value, such as 0 or 2, locks both.
				getNodeDataBean(tableIndex, curRow, COL_SERVERIP).getAtrribute()
						.setEditable(enableValue == 1 ? true : false);
				getNodeDataBean(tableIndex, curRow, COL_PORT).getAtrribute()
						.setEditable(enableValue == 1 ? true : false);
			}
		}

		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
			if (curCol == COL_SERVERIP) {
				Set<String> ipSet = new HashSet<String>();
				for (int row = 0; row < getTableRowCount(0); row++) {
					Object ip = getNodeDataBean(0, row, COL_SERVERIP).getValue();
					if (ip != null && ipSet.contains(ip.toString())) {
						errorInfo.add(ResourceManager.getBundle(LogServerCfgExtraHandle.class)
								.getString("exsitSameIp"));
						// Returning here skips super.afterEdit.
						return false;
					}
					if (ip != null)
						ipSet.add(ip.toString());
				}
			}
		}
		
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
