/*
 * Switch extra action for ARP table configuration 17248, reporting operation type 4228. Its top
 * component wraps a fresh BusinessDataBox around the business bean, so delete runs through the
 * ARP-specific operation builder.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.earthernet.AbstactSwitchExtraAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class ArpTableDeleteAction extends AbstactSwitchExtraAction {

    protected int getConfigId() {
        return 17248;
    }

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        BusinessDataBox box = new BusinessDataBox(business);
        return new ArpTableDeleteComponent(box);
    }

    @Override
    protected int getOperType() {
        return 4228;
    }
}
