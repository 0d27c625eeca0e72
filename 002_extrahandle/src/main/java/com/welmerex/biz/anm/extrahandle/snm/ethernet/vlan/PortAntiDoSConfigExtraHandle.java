/*
 * Sets up port anti-DoS configuration 17417, preparing column 0 as the interface column before the
 * standard pre-handling.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;

public class PortAntiDoSConfigExtraHandle extends SwitchInterfaceListExtraHandle {

	@Override
	public int getConfigId() {
		return 17417;
	}

	@Override
	public boolean preHandle() {
		this.initInterfaceCol(this.getFieldElement(0, 0));
		return super.preHandle();
	}

}
