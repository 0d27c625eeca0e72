/*
 * Prepares the trusted-ports field before the configuration is handled. preHandle passes the NE ID
 * and the first field element to AnmTableExtraHandleUtil.resetVlanUplinkPort, adding the Filter
 * only for NE type 500. It then reports any collected errors through handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.List;

public class DHCPSnoopingTrustedPortsExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 1265;
    }

    @Override
    public boolean preHandle() {
        // Each call is combined with &=, so one failed call makes the result false.
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();

        // Only NE type 500 gets the Filter overload. Every other type calls resetVlanUplinkPort
        // without a filter.
        if (business.getNeType() == 500) {
            rtnValue &= (AnmTableExtraHandleUtil.resetVlanUplinkPort(business
                    .getNeID(), getFieldElement(0, 0), new Filter(), errorList));
        } else {
            rtnValue &= (AnmTableExtraHandleUtil.resetVlanUplinkPort(business
                    .getNeID(), getFieldElement(0, 0), errorList));
        }

        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 网口过滤器，有PON口过滤掉
     */
    private class Filter implements IPortFilter {
        @Override
        public boolean shouldFilter(PortBean bean) {
            // The name is upper-cased first, so "pon1" and "Pon-2" match as well as "PON".
            if (bean.getPortName().toUpperCase().contains("PON")) {
                return true;
            }
            
            return false;
        }

    }
}
