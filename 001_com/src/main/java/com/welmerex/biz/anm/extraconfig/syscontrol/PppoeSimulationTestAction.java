/*
 * Configures the PPPoE simulation test for the base config-action flow: config id 5345, operation
 * type 6, and a SimulationTestComponent built on a BusinessDataBox of the given bean.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/** PPPoE模拟测试 */
public class PppoeSimulationTestAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {

        return new SimulationTestComponent(new BusinessDataBox(business));
    }

    @Override
    protected int getConfigId() {

        return 5345;
    }

    @Override
    protected int getOperType() {

        return 6;
    }
}
