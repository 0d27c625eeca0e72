/*
 * Links config 4060 to data from config 4021. Before the page is handled, the first field of table
 * 0 gets its data source from config 4021, and a relevance from 4020 to 4021 on the same NE is
 * registered for the base class.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 业务ID:4060
 * 
 */
public class ARPProxyRangeExtraHandle extends
        RelevanceAbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 4060;
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }

	@Override
	public boolean dealRelatedData() {
		// The base related-data handling runs only when setting the data source succeeds, because
		// && short-circuits.
		boolean result = setFieldDataSrc(getFieldElement(0, 0),
                4021, 0, 0);
		return result && super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(),
				4020, 4021));
		return relevances;
	}
}
