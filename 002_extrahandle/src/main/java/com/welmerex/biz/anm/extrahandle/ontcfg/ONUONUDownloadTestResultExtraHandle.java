/*
 * Adjusts the download test results in table 0 after each refresh. A rate is kept, divided by 100,
 * only for rows whose state is 2; every other row shows a rate of 0.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * ONU下载测试结果
 */
public class ONUONUDownloadTestResultExtraHandle extends AbstractExtraHandle {

	private final int downloadResultStateCol = 4;
	private final int downloadRateCol = 5;

	@Override
	public int getConfigId() {
		return 5078;
	}

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = getPageData().getTableData(0);
		// With no table there is nothing to adjust, and the refresh still counts as successful.
		if (tableDataBean == null) {
			return true;
		}
		int rowCount = tableDataBean.getRowCount();
		Object obj;
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			obj = getNodeDataBean(0, rowIndex, downloadResultStateCol).getValue();
			NodeDataBean rate = getNodeDataBean(0, rowIndex, downloadRateCol);
			// The state is parsed from its string form. For example, state 2 with a raw rate of
			// 1234.0 shows 12.34, and any other state shows 0.
			int value = Integer.parseInt(obj.toString());
			if (2 == value) {
				double rateValue=(Double) rate.getValue();
				rate.setValue(rateValue/100.0);
			} else {
				rate.setValue(0);
			}
		}
		return true;
	}
}
