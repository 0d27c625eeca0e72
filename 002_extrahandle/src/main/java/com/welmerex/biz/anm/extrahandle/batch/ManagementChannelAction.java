/*
 * Opens the slot-batched configuration view: createTopComponent wraps a BatchBaseOnSlotDatabox for
 * the business in a GeneralConfigComponent. The getters supply the fixed config id and operation
 * type that the base action works with.
 */
package com.welmerex.biz.anm.extrahandle.batch;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import org.openide.windows.TopComponent;

public class ManagementChannelAction extends AbstractBizConfigAction
{
    @Override
    protected TopComponent createTopComponent(BusinessBean business)
    {
        return new GeneralConfigComponent(new BatchBaseOnSlotDatabox(business));
    }

    @Override
    protected int getConfigId()
    {
        return 3790;
    }

    @Override
    protected int getOperType()
    {
        return 446;
    }

}
