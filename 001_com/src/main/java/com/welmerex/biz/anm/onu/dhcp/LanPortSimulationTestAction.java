/*
 * Opens the simulation test page for a LAN port, reusing WanPortSimulationTestComponent with
 * config id 5355, which that component pairs with its LAN stop id 5356.
 */
package com.welmerex.biz.anm.onu.dhcp;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class LanPortSimulationTestAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        return new WanPortSimulationTestComponent(new BusinessDataBox(business));
    }

    @Override
    protected int getConfigId() {
        return 5355;
    }

    @Override
    protected int getOperType() {
        return 6;
    }
}
