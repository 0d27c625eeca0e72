/*
 * Action that opens a PPPoESimulationTest2Component over a new BusinessDataBox wrapping the given
 * business bean, and reports config id 4216 and operation type 6 to its AbstractBizConfigAction
 * base.
 */
package com.welmerex.biz.anm.onu.pppoe;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class PPPoESimulationTest2Actinon extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean bb) {
        return new PPPoESimulationTest2Component(new BusinessDataBox(bb));
    }

    @Override
    protected int getConfigId() {
        return 4216;
    }

    @Override
    protected int getOperType() {
        return 6;
    }

}
