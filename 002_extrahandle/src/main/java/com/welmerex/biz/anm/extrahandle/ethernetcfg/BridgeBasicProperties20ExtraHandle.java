/*
 * Handles bridge basic properties for config 1949 outside global configuration. It resets the
 * uplink port field of table 1 against trunks, using a port filter chosen by NE type, and
 * registers a relevance from config 3172 to a config that depends on the type. NE types other than
 * 115 and 219 skip the reset and register no relevance.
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
 * @ID 1949
 * 
 */
public class BridgeBasicProperties20ExtraHandle extends RelevanceAbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 1949;
    }

    @Override
    public boolean preHandle() {
        // Related data is handled only when the base preHandle succeeds.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // Global configuration returns before the base related-data handling runs.
        if (business.getConfigType() == ConfigType.GLOBAL_CONFIG) {
            return true;
        }
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        if (business.getNeType() == 115) {
            rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(
                    business.getNeID(),
                    getFieldElement(1, 0),
                    new PortFilter20(),
                    errorList);
        } else if (business.getNeType() == 219) {
            rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(
                    business.getNeID(),
                    getFieldElement(1, 0),
                    new PortFilter30(),
                    errorList);
        }
        // Errors collected during the reset are shown and stop processing. On success, the base
        // handling decides the result.
        if (!rtnValue) {
            handErrorMag(errorList);
            return false;
        }
        return rtnValue && super.dealRelatedData();
    }

    /**
     * 不过滤任何端口
     */

    private class PortFilter20 implements IPortFilter {

        @Override
        public boolean shouldFilter(PortBean bean) {
            return false;
        }
    }

    /**
     * 仅保留指定类型的端口
     */

    private class PortFilter30 implements IPortFilter {

        @Override
        public boolean shouldFilter(PortBean bean) {
            // A port is filtered out unless its type id is one of the three listed. A null type id
            // is also filtered out, because the list holds no null.
            Integer portType = bean.getPortTypeId();
            return !Arrays.asList(
                    new Integer[] { 2096, 
                    		1069,
                    		1125 }).contains(portType);
        }
    }

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		if (business.getNeType() == 115) {
			relevances.add(createRelevanceBean(business.getNeID(),
					3172, 
					4157));
		}else if (business.getNeType() == 219) {
			relevances.add(createRelevanceBean(business.getNeID(),
					3172, 
					2276));
		}
		
		return relevances;
	}
}
