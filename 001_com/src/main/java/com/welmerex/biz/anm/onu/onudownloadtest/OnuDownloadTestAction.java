/*
 * Opens the ONU download test panel for a business object by wrapping it in a BusinessDataBox, and
 * supplies the fixed configuration id and operation type the base action needs.
 */
package com.welmerex.biz.anm.onu.onudownloadtest;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class OnuDownloadTestAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        return new OnuDownloadTestComponent(new BusinessDataBox(business));
    }

    @Override
    protected int getConfigId() {
        return 5076;
    }

    @Override
    protected int getOperType() {
        return 0xa0;
    }

}
