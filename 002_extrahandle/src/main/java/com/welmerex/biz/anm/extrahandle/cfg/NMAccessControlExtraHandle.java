/*
 * Handles the access control pages for configs 806, 1260, 5762 and 8210. initConfigData makes the
 * page read-only for network elements that pass the business volt check. preHandle adds IPv6
 * header data for general config pages other than 8210, and caps table 0 for 1260 and 8210 on one
 * device series. beforeSend asks for confirmation before sending. New rows in general config get a
 * sequence number.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class NMAccessControlExtraHandle extends AbstractExtraHandle {
	private static final int NO = 0;
	private static final int NUMBER = 64;
    
	@Override
	public int[] getConfigIds() {
		return new int[] { 806, 1260, 5762, 8210 };
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		// The base initialization runs first, and the read-only marking is applied on top of it.
		super.initConfigData(pageData, pageElement, bean);
		if(NeObjectUtil.isBusinessVolt(bean.getNeID())){
			BizTableUtil.setReadOnly(pageElement);
		}
	}

	@Override
	public boolean preHandle() {
		if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType()) && business.getConfigID() != 8210) {
			setIPv6HeadData();
		}
		// AN6000系列最多64行
		if((business.getConfigID() == 1260 || business.getConfigID() == 8210) && NeObjectUtil.isAN6000Series(business.getNeType())){
			// The row cap, the first field's maximum and its range text all come from NUMBER,
			// giving "1~64", so they stay in step.
			getTableElement(0).setMaxrows(NUMBER);
			getTableElement(0).getFieldElement(0).setMaxValue(NUMBER);
			getTableElement(0).getFieldElement(0).setRangeStr("1~"+NUMBER);
		}
		return super.preHandle();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Any answer other than 0 cancels the send. The rows argument is not consulted.
		if (JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(this.getClass(), "sendNMAcessControlWarnMsg"), "UNM2000",
				WindowUtil.getCurrentFrame()) != 0) {
			return false;
		}
		return true;
	}

	/**
	 * 新增行时，序号列取最大值+1
	 */
	@Override
	public boolean afterAddNewRows(int tableIndex, int newRowCount) {
		if (newRowCount < 1) {
			return true;
		}
		if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType())) {
			TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
			// ExtraHandleUtil fills column NO of the new rows; other config types use the base
			// handling instead.
			return ExtraHandleUtil.increasedColumnValue(tableDataBean, newRowCount, NO);
		} else {
			return super.afterAddNewRows(tableIndex, newRowCount);
		}
	}
}
