/*
 * For the MSTP instance port parameter pages 6232, 6236, 6239 and 6240, rebuilds the port choices
 * in column 0 of table 0 through AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk. The port
 * filter depends on NE type: 115 uses a filter that removes nothing, and 219 keeps only port type
 * ids 2096, 1069 and 1125. Global configs, and NE types other than these two, get no reset and no
 * relevance beans.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MSTP 实例端口参数设置
 */

public class MstpInterfaceParameter20ExtraHandle extends RelevanceAbstractExtraHandle {
	@Override
	public int[] getConfigIds() {
		return new int[] { 6232, 6236, 6239, 6240 };
	}

	@Override
	public boolean preHandle() {

		// The parent preHandle runs first. If it returns false, the && skips dealRelatedData.
		return super.preHandle() && dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG)
			return true;

		boolean rtnValue = true;
		
		List<String> errorList = new ArrayList<String>();
		
		// For NE types other than 115 and 219, rtnValue stays true and only the parent's
		// related-data step runs.
		if (business.getNeType() == 115) {
			
			rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(business.getNeID(), getFieldElement(0, 0), new PortFilter20(), errorList);
		}
		else if (business.getNeType() == 219) {
		
			rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(business.getNeID(), getFieldElement(0, 0), new PortFilter30(), errorList);
		}

		if (!rtnValue) {
			// The messages shown are the ones the util call added to errorList when it reported
			// failure.
			handErrorMag (errorList);
			
			return false;
		}
		
		return rtnValue &&  super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		if (business.getConfigType() == ConfigType.GLOBAL_CONFIG)
			return relevances;

		if (business.getNeType() == 115) {
			// Each NE type is given its relevance page under the same branch that chose its
			// filter.
			relevances.add(createRelevanceBean(business.getNeID(), 3172, 4157));
		}
		else if (business.getNeType() == 219) {
			relevances.add(createRelevanceBean(business.getNeID(), 3172, 2276));
		}
		
		return relevances;
	}

	
	private class PortFilter20 implements IPortFilter {
		@Override
		public boolean shouldFilter(PortBean bean) {
		
			return false;
		}
	}
	
	
	private class PortFilter30 implements IPortFilter {
		@Override
		public boolean shouldFilter(PortBean bean) {
			Integer portType = bean.getPortTypeId();
	
			// Returning true filters a port out, so any type outside the three ids is removed. A
			// null type id is also removed, because the list holds no null.
			return !Arrays.asList(2096, 1069, 1125).contains(portType);
			
		}
	}
}
