/*
 * When the platform's test mode is on, updateData overwrites column 7 of every row in table 0 with
 * "V1.1".
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class DeviceVersionInfoExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		// 设备版本信息
		return 10028;
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		if (PlatFormLoaderFilter.isTestEnabled()) {
			int rowcount = getPageData().getTableData(0).getRowCount();
			for (int i = 0; i < rowcount; i++) {
				NodeDataBean hardVersionNode = getNodeDataBean(0, i, 7, new int[0]);
				hardVersionNode.setValue("V1.1");
			}
		}
		// Returns true without calling super.updateData().
		return rtnValue;
	}
}
