/*
 * Widens the VLAN ID limits of config 4079 before the page opens when the device reports VLAN
 * version 1. preHandle looks up the device capability through the NE's object service. Only for
 * that version does it raise table 0's row limit, and the range, tooltip and cell model of field
 * 0, to 1–4095. Other versions keep the page element's defaults.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * arp代理配置增强类
 */
public class ArpProxySwitchOnVlanExtraHandle extends AbstractExtraHandle {

	@Override
	public int getConfigId() {
		return 4079;
	}

	@Override
	public boolean preHandle() {
		// This stays 0 when no capability bean or capability object is found, so a missing
		// capability leaves the page unchanged.
		int hasCapability = 0;
		IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID())
				.getObjectService();
		DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);

		if (cap != null && cap.getCapability() != null) {
			hasCapability = cap.getCapability().getVlanVersion();
		}

		if (hasCapability == 1) {
			TableElement tableElement = getPageElement().getTableElement(0);
			tableElement.setMaxrows(4095);
			FieldElement vlanIdElement = tableElement.getFieldElement(0);
			vlanIdElement.getAttribute().setRangeStr("(1~4095)");
			vlanIdElement.getAttribute().setTooltip("(1~4095)");

			AbstractCellModel vlanIdCellModel = vlanIdElement.getAttribute().getCellModel();
			vlanIdCellModel = new NumberCellModel(1, 4095);
			vlanIdElement.getAttribute().setCellModel(vlanIdCellModel);
		}

		return super.preHandle();
	}

}
