/*
 * Opens the view for configuration 17220 with operation type 128. The business bean is wrapped in
 * a StatisticsDataBox, which feeds a StatisticsComponent. The bean is created with incremental
 * mode turned off.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;

import org.openide.windows.TopComponent;

public class TxStatisticsAction extends AbstractBizConfigAction {

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		  StatisticsDataBox dataBox = new StatisticsDataBox(business);
		  return new StatisticsComponent(dataBox);
	}

	@Override
	protected int getConfigId() {
		return 17220;
	}

	@Override
	protected int getOperType() {
		return 128;
	}
	
	@Override
	protected BusinessBean createBean() {
		// Keeps every setting from the base bean and overrides only the incremental type.
		BusinessBean createBean = super.createBean();
		createBean.setIncrementalType(IncrementalType.UNAVAILABLE);
		return createBean;
	}

}
