/*
 * Opens the RTP task view by wrapping the business bean in a BusinessDataBox for an
 * RtpTaskTopComponent, and gives the base action fixed values for the config ID and operation
 * type.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class RtpTaskAction extends AbstractBizConfigAction {

    @Override
    protected TopComponent createTopComponent(BusinessBean business) {
        BusinessDataBox dataBox = new BusinessDataBox(business);
        //VMOS任务
        return new RtpTaskTopComponent(dataBox);
    }

    @Override
    protected int getConfigId() {
        //配置ID
        return 6749;
    }

    @Override
    protected int getOperType() {
        return 414;
    }

}
