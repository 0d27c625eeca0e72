/*
 * Opens a simulation test window for a business. createTopComponent wraps the given BusinessBean
 * in a BusinessDataBox for SimulationTestComponent, and the action reports config id 5346 and
 * operation type 6.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class DhcpPingSimulationTestAction extends AbstractBizConfigAction {

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		return new SimulationTestComponent(new BusinessDataBox(business));
	}

	@Override
	protected int getConfigId() {
		return 5346;
	}

	@Override
	protected int getOperType() {
		return 6;
	}
}
