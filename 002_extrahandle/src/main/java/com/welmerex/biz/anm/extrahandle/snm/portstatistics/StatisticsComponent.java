/*
 * View shared by the real-time statistics actions: it shows a StatisticsDataBox and installs
 * StatisticsZeroClearingOperBuilder, so the toolbar gains the clear action.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

/**
 * 实时监控界面
 */
public class StatisticsComponent extends GeneralConfigComponent {

	public StatisticsComponent(StatisticsDataBox rxStatisticsDataBox) {
		super(rxStatisticsDataBox);
	}

	@Override
	protected GeneralOperactionBuilder createOperactionBuilder() {
		return new StatisticsZeroClearingOperBuilder(this);
	}

}
