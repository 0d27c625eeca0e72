/*
 * Adds related-data handling for a per-interface configuration on NE types 115 and 219. For those
 * types, preHandle runs dealRelatedData, which resets the VLAN uplink port choices of the first
 * field through AnmTableExtraHandleUtil using a port filter chosen by NE type.
 * createRelevanceBeans registers one relevance to config 3172, with a target id that also depends
 * on the NE type. Global configuration skips both steps.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CistInterfaceInfo20ExtraHandle extends RelevanceAbstractExtraHandle
{
    @Override
    public int getConfigId()
    {
        return 1946;
    }

    @Override
    public boolean preHandle()
    {
        // The && short-circuits, so dealRelatedData runs only when the base preHandle succeeded; a
        // false from either one stops the handling.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData()
    {
        // Global configuration returns true at once, which also skips super.dealRelatedData.
        if (business.getConfigType() == ConfigType.GLOBAL_CONFIG)
        {
            return true;
        }

        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        if (business.getNeType() == 115)
        {
            FieldElement equipFieldEle = getFieldElement(0, 0); // 当前设备端口
            rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(business.getNeID(), equipFieldEle,
                    new PortFilter20(), errorList);
        } else if (business.getNeType() == 219)
        {
            FieldElement equipFieldEle = getFieldElement(0, 0); // 当前设备端口
            rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortWithTrunk(business.getNeID(), equipFieldEle,
                    new PortFilter30(), errorList);
        }

        // Any other NE type leaves rtnValue true and falls through to the base handling; a failed
        // reset shows the collected errors and returns without calling the base.
        if (!rtnValue)
        {
            handErrorMag(errorList);
            return false;
        }

        return rtnValue && super.dealRelatedData();
    }

    private class PortFilter20 implements IPortFilter
    {
        @Override
        public boolean shouldFilter(PortBean bean)
        {
            // Never filters, so every port stays a candidate for NE type 115.
            return false;
        }
    }

    private class PortFilter30 implements IPortFilter
    {
        @Override
        public boolean shouldFilter(PortBean bean)
        {
            Integer portType = bean.getPortTypeId();
            // Keeps only ports whose type id is 2096, 1069 or 1125: a port of type 1125 returns
            // false and stays, and any other id returns true and is dropped. A null type id is
            // dropped too, because the list holds no null.
            return !Arrays.asList(new Integer[] { 2096, 1069, 1125 }).contains(portType);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {

        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Global configuration, and NE types other than 115 and 219, give an empty list.
        if (business.getConfigType() == ConfigType.GLOBAL_CONFIG)
        {
            return relevances;
        }
        if (business.getNeType() == 115)
        {
            relevances.add(createRelevanceBean(business.getNeID(), 3172, 4157)); // AP配置
        } else if (business.getNeType() == 219)
        {
            relevances.add(createRelevanceBean(business.getNeID(), 3172, 2276)); // AP配置
        }
        return relevances;
    }

}
