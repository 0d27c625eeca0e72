/*
 * Opens the lock configuration window: createTopComponent wraps the business bean in a
 * BusinessDataBox for a new LockConfigComponent, and the base action gets fixed config and
 * operation ids.
 */
package com.welmerex.biz.anm.extrahandle.lock;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class LockConfigAction extends AbstractBizConfigAction {

    protected TopComponent createTopComponent(BusinessBean business) {
        return new LockConfigComponent(new BusinessDataBox(business));
    }

    protected int getConfigId() {
        // Same config id that LockConfigExtraHandler returns.
        return 6807;
    }

    protected int getOperType() {
        return 4510;
    }
    
}
