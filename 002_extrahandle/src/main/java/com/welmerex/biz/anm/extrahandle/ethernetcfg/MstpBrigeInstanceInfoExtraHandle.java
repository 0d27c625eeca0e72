/*
 * Raises the row limit of table 1 to 4094 when the network element's capability reports VLAN
 * version 1. The capability is read once in preHandle from the object service of the element's
 * window. In every other case the table keeps its limit, and preHandle returns true either way.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;

public class MstpBrigeInstanceInfoExtraHandle extends AbstractExtraHandle {
	@Override
	public int getConfigId() {
		return 1929;
	}

	/**
	 * 1 根据能力集合按照不同的vlan版本对二层业务vlan进行限制。<br>
	 */
	@Override
	public boolean preHandle() {
		// 获取能力级IObjectService2接口
		IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID())
				.getObjectService();

		// Stays 0 when no capability data is available, which leaves the row limit as it is.
		int hasCapability = 0;
		DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
		if (cap != null && cap.getCapability() != null) {
			hasCapability = cap.getCapability().getVlanVersion();
		}

		/*
		 * 如果是vlan能力1，则表格最大行数为4094
		 */
		if (hasCapability == 1) {
			TableElement tableElement = getPageElement().getTableElement(1);
			tableElement.setMaxrows(4094);
		}
		return true;
	}

}
