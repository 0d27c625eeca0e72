/*
 * Limits the anti-DoS tables for configs 3594, 1693 and 1822 to one row at setup, and offers a new
 * row only while the first table is empty. For config 3594 on AN6000-series elements or type 500,
 * preHandle raises that table's row limit to the element's maximum ONU count.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;

public class AntiDosHandler extends DefaultHandler {

	private static final int SLOT_NO = 0;
	private static final int PON_NO = 1;
	private static final int ONU_NO = 2;

	private final int maxRows = 1;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3594, 1693, 1822 };
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		TableElement tableElement1 = pageElement.getTableElement(0);
		// The one-row cap is set before the base initialization, and preHandle may replace it
		// later for config 3594.
		tableElement1.setMaxrows(maxRows);
		super.initConfigData(pageData, pageElement, bean);
	}

	@Override
	public boolean preHandle() {
		int neType = business.getNeType();
		if (business.getConfigID() == 3594) {
			if (NeObjectUtil.isAN6000Series(neType) || neType == 500) {
				int maxOnuCount = NeObjectUtil.getMaxOnuNum(neType);
				getTableElement(0).setMaxrows(maxOnuCount);
			}
		}
		return super.preHandle();
	}

	@Override
	public int addRowsCount(int tableIndexr) {
		if (getTableRowCount(0) == maxRows) {
			return 0;
		}
		if (getTableRowCount(0) == 0) {
			return 1;
		}
		return 0;
	}

}
