/*
 * Opens the lock state window: a new LockStateComponent over a BusinessDataBox of the business
 * bean, with its own config id and operation type for the base action.
 */
package com.welmerex.biz.anm.extrahandle.lock;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class LockStateAction extends AbstractBizConfigAction {

    protected TopComponent createTopComponent(BusinessBean business) {
        return new LockStateComponent(new BusinessDataBox(business));
    }

    protected int getConfigId() {
        return 6808;
    }

    protected int getOperType() {
        return 160;
    }
}
