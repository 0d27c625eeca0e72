/*
 * Handles configs 3788 and 3789 by feeding column 0 of table 0 from config 3787 and declaring 3787
 * related to 3784 on the same NE.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或修改 DNS 域名中继配置业务扩展逻辑
 */
public class SetDNSSvrAddressListExtraHandle extends RelevanceAbstractExtraHandle {

	@Override
	public int[] getConfigIds() {
		return new int[] { 3788, 3789 };
	}

	@Override
	public boolean preHandle() {

		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		// If setting the data source fails, the parent's dealRelatedData is skipped and preHandle
		// returns false.
		return setFieldDataSrc(getFieldElement(0, 0), 3787, 0, 0)
				&& super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 3784, 3787));
		return relevances;
	}
}
