/*
 * Opens the last-five-minutes statistics view for config 0x4346, whose rate columns
 * StatisticsLastFiveExtraHandle formats. The view is a StatisticsComponent over a new
 * StatisticsDataBox.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;

import org.openide.windows.TopComponent;

public class StatisticsLast5MinutesAction extends AbstractBizConfigAction {

	protected TopComponent createTopComponent(BusinessBean business) {
		StatisticsDataBox dataBox = new StatisticsDataBox(business);
		return new StatisticsComponent(dataBox);
	}

	protected int getConfigId() {
		return 0x4346;
	}

	protected int getOperType() {
		return 128;
	}

	/**
	 * 实时监控界面这些界面的业务对象的increaseType设置为不可增量读
	 */
	@Override
	protected BusinessBean createBean() {
		// Only the incremental type is changed; the clear dialog builds its range options from it.
		BusinessBean createBean = super.createBean();
		createBean.setIncrementalType(IncrementalType.UNAVAILABLE);
		return createBean;
	}
}
