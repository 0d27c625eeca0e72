/*
 * Opens the ONU batch upgrade screen: createTopComponent wraps the business bean in an
 * OnuUpgradeDataBox and gives it to an OnuUpgradeComponent, while the base action reads the fixed
 * config and operation ids returned here.
 */
package com.welmerex.biz.anm.extraconfig.onuupgrade;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;

import org.openide.windows.TopComponent;

/**
 * <ul>
 * ONU批量升级action类
 * <li> 类名称：OnuUpgradeAction
 */
public class OnuUpgradeAction extends AbstractBizConfigAction {

	private static final long serialVersionUID = 6514190070256343756L;

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {

		OnuUpgradeDataBox dataBox = new OnuUpgradeDataBox(business);
		return new OnuUpgradeComponent(dataBox);

	}

	@Override
	protected int getConfigId() {

		return 1923;
	}

	@Override
	protected int getOperType() {

		return 446;
	}

	@Override
	protected BusinessBean createBean() {

		// Takes the base bean and marks its incremental type unavailable before returning it.
		BusinessBean createBean = super.createBean();
		createBean.setIncrementalType(IncrementalType.UNAVAILABLE);
		return createBean;
	}

}
