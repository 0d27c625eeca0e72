/*
 * Config action that, when the base class asks for a view, wraps the given business in a new
 * BusinessDataBox and opens it in a PmStatisComponent. It hands config id 3953 and operation type
 * 160 to AbstractBizConfigAction.
 */
package com.welmerex.biz.anm.pm.statistics;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class FecPmStatisAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        BusinessDataBox dataBox = new BusinessDataBox(business);
        return new PmStatisComponent(dataBox);
    }

    @Override
    protected int getConfigId() {
        return 3953;
    }

    @Override
    protected int getOperType() {
        return 160;
    }

}
