/*
 * Handles config 2389 by filling field 0 of table 0 with the network element's ports, trunk ports
 * included, of type 2096, 1069 or 1125. It then lets the relevance base class process related
 * business data. preHandle and dealRelatedData share this path. createRelevanceBeans adds one
 * relation for NE type 219 and none for other types.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 以太网端口的MAC学习功能  <br>
 * 端口下拉列表包含TRUNK端口，并处理关联业务数据
 */
public class UplinkCardMAClearningExtraHandle extends RelevanceAbstractExtraHandle {

	/** {@inheritDoc} */
	@Override
	public int[] getConfigIds() {
		return new int[]{2389};
	}

	/** {@inheritDoc} */
	@Override
	public boolean preHandle() {
		return dealRelatedData();
	}
	

	/** {@inheritDoc} */
	@Override
	public boolean dealRelatedData() {
		List<String> errorList = new ArrayList<String>();
		
		boolean rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(business
				.getNeID(), getFieldElement(0, 0),
				new PortFilter(), errorList);
		
		// Because of the short-circuit, the base dealRelatedData runs only when the port reset
		// succeeded.
		return rtnValue && super.dealRelatedData();
	}
	
	/** 端口过滤 */
	private class PortFilter implements IPortFilter {
		public boolean shouldFilter(PortBean bean) {
			Integer portType = bean.getPortTypeId();
			// 只保留端口类型为2096、1069、1125的端口
			return !Arrays.asList(2096, 1069, 1125).contains(portType);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		// For any other NE type the list stays empty, so no related business is handled.
		if (business.getNeType() == 219) {
			relevances.add(createRelevanceBean(business.getNeID(), 3172, 2276));
		}
		return relevances;
	}
	
}
