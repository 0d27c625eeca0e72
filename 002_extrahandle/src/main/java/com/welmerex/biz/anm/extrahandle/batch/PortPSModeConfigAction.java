/*
 * Opens the slot-batched BatchBaseOnSlotDatabox view inside a GeneralConfigComponent with its own
 * config id and operation type. Like OnuLocalManageInterfaceAction, it returns true from
 * isObjectMutiSelect.
 */
package com.welmerex.biz.anm.extrahandle.batch;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class PortPSModeConfigAction extends AbstractBizConfigAction
{
    @Override
    protected TopComponent createTopComponent(BusinessBean business)
    {
        return new GeneralConfigComponent(new BatchBaseOnSlotDatabox(business));
    }

    @Override
    protected int getConfigId()
    {
        return 4220;
    }

    @Override
    protected int getOperType()
    {
        return 440;
    }

    @Override
    protected boolean isObjectMutiSelect()
    {
        return true;
    }


}
