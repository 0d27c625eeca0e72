/*
 * Builds the hunting-group configuration window by chaining a HuntingGroupConfigController into a
 * HuntingGroupConfigDataBox, and that data box into a HuntingGroupConfigComponent. The
 * configuration ID and operation type are returned as fixed values.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

/**
 * <pre>
 * Function: HuntingGroupConfigAction
 * Description: businessConfig的具体实现类
 * </pre>
 */
public class HuntingGroupConfigAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        HuntingGroupConfigController controller = new HuntingGroupConfigController(business);
        HuntingGroupConfigDataBox databox = new HuntingGroupConfigDataBox(business, controller);
        return new HuntingGroupConfigComponent(databox);
    }

    @Override
    protected int getConfigId() {
        return 0;
    }

    @Override
    protected int getOperType() {
        return 4510;
    }

}
