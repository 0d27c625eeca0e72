/*
 * Action that opens a PPPoESimulationTestComponent over a new BusinessDataBox for the given bean,
 * and reports config id 4216, as PPPoESimulationTest2Actinon does, but operation type 38 to
 * AbstractBizConfigAction.
 */
package com.welmerex.biz.anm.onu.pppoe;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/**
 * 描述:ONU PPPOE仿真测试业务配置Action的实现类
 */
@SuppressWarnings("serial")
public class PPPoESimulationTestAction extends AbstractBizConfigAction {

    @Override
    protected int getConfigId() {
        return 4216;
    }

    @Override
    protected int getOperType() {
        return 38;
    }

    @Override
    protected TopComponent createTopComponent(BusinessBean bb) {
        return new PPPoESimulationTestComponent(new BusinessDataBox(bb));
    }

}
