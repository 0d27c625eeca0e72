/*
 * Opens the URI registration status view by wrapping the business bean in a BusinessDataBox for a
 * new UriRegisterStatusTopComponent, and reports fixed config and operation type codes to the base
 * action.
 */
package com.welmerex.biz.anm.extraconfig.groupnumberuri;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class UriRegisterStatusAction extends AbstractBizConfigAction {

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		BusinessDataBox box = new BusinessDataBox(business);
		return new UriRegisterStatusTopComponent(box);
	}

	@Override
	protected int getConfigId() {
		// Fixed config id this action reports to its base class.
		return 5010;
	}

	@Override
	protected int getOperType() {
		// Fixed operation type code reported alongside the config id.
		return 160;
	}
}
