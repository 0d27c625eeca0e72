/*
 * Opens the ONU configuration and log file view: createTopComponent wraps the business in a
 * BusinessDataBox for ONUConfigAndLogFileComponent, and the base action receives config id 10192
 * and operation type 256.
 */
package com.welmerex.biz.anm.onu.ftp;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class ONUConfigAndLogFileAction extends AbstractBizConfigAction{

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		BusinessDataBox dataBox = new BusinessDataBox(business);
		return new ONUConfigAndLogFileComponent(dataBox);
	}

	@Override
	protected int getConfigId() {
		return 10192;
	}

	@Override
	protected int getOperType() {
		return 256;
	}

}
