/*
 * Links the port-bind table of config 1746 to the profiles of config 1733 on the same network
 * element. preHandle runs only dealRelatedData. That method makes config 1733 the data source for
 * the profile ID column, then calls the base step only if this succeeds. createRelevanceBeans
 * declares that same single link.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.List;

public class VDSLPortBindPVCProfileExtraHandle extends
		RelevanceAbstractExtraHandle {

	private static final int PROFILE_ID_COL = 6;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1746 };
	}

	@Override
	public boolean preHandle() {
		// super.preHandle is not called here; the base dealRelatedData runs inside dealRelatedData
		// instead.
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {

		BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(business.getNeID());
		bizBean.setNeID(business.getNeID());
		bizBean.setConfigID(1733);

		boolean rtnValue = setFieldDataSrc(
				getFieldElement(0, PROFILE_ID_COL), bizBean, 0, 0, 1, null);

		return rtnValue && super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 1733, 1733));
		return relevances;
	}

}
