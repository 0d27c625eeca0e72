/*
 * Config action that builds the same PmStatisComponent view over a new BusinessDataBox as
 * FecPmStatisAction. It differs only in the config id, 3869, and shares operation type 160.
 */
package com.welmerex.biz.anm.pm.statistics;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class GemPortPmStatisAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        BusinessDataBox dataBox = new BusinessDataBox(business);
        return new PmStatisComponent(dataBox);
    }

    @Override
    protected int getConfigId() {
        return 3869;
    }

    @Override
    protected int getOperType() {
        return 160;
    }

}
