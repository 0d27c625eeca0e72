/*
 * Opens the simulation test page for a WAN port with config id 5353, which
 * WanPortSimulationTestComponent pairs with its WAN stop id 5354 for the stop button.
 */
package com.welmerex.biz.anm.onu.dhcp;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class WanPortSimulationTestAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        return new WanPortSimulationTestComponent(new BusinessDataBox(business));
    }

    @Override
    protected int getConfigId() {
        return 5353;
    }

    @Override
    protected int getOperType() {
        return 6;
    }
}
