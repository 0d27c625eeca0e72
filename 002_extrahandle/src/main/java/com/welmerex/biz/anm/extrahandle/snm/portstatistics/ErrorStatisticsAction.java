/*
 * Opens the real-time error-packet statistics view for config 0x4347. createTopComponent wraps a
 * new StatisticsDataBox in a StatisticsComponent, whose toolbar carries the clear-statistics
 * action.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;

import org.openide.windows.TopComponent;

/**
 * 
 * 以太网端口错包统计 实时监控界面
 */
public class ErrorStatisticsAction extends AbstractBizConfigAction {

	protected TopComponent createTopComponent(BusinessBean business) {
		StatisticsDataBox dataBox = new StatisticsDataBox(business);
		return new StatisticsComponent(dataBox);
	}

	protected int getConfigId() {
		return 0x4347;
	}

	protected int getOperType() {
		return 128;
	}

	/**
	 * 统计的业务对象不能增量读
	 */
	@Override
	protected BusinessBean createBean() {
		// Only the incremental type is changed; the clear action later reads it back to build its
		// range options.
		BusinessBean createBean = super.createBean();
		createBean.setIncrementalType(IncrementalType.UNAVAILABLE);
		return createBean;
	}

}
