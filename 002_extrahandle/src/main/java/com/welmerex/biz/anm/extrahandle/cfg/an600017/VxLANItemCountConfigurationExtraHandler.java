/*
 * Serves configurations 10193 and 10198; before the page is handled, it limits table 0 to one row
 * when the IVoltHelper found through Lookup returns true from isBusinessVOlt for the element.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.IVoltHelper;

import org.openide.util.Lookup;

/**
 * VxLAN条目数目配置扩展接口实现类
 */
public class VxLANItemCountConfigurationExtraHandler extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 10193, 10198 };
    }

    @Override
    public boolean preHandle() {
        IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
        if (voltHelper.isBusinessVOlt(business.getNeID())) {
            getPageElement().getTableElement(0).setMaxrows(1);
        }
        return super.preHandle();
    }
}
