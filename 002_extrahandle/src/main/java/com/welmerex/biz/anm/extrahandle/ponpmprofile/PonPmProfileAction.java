/*
 * Opens configuration 6275 with operation type 132. The business bean is wrapped in a data box and
 * shown in a PmProfileBizTopComponent, which supplies the trimmed toolbar and the sync button.
 */
package com.welmerex.biz.anm.extrahandle.ponpmprofile;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class PonPmProfileAction extends AbstractBizConfigAction {

	protected TopComponent createTopComponent(BusinessBean business) {
		BusinessDataBox dataBox = new BusinessDataBox(business);
		return new PmProfileBizTopComponent(dataBox);
	}

	protected int getConfigId() {
		return 6275;
	}

	protected int getOperType() {
		return 132;
	}

}
