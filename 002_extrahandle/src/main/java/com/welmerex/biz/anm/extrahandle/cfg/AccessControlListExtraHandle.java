/*
 * Asks the user to confirm, through a dialog built from two resource messages, before this
 * configuration is sent. Only a dialog result of 0 passes on to the base beforeSend; any other
 * result stops the send by returning false.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

public class AccessControlListExtraHandle extends AbstractExtraHandle
{
    /**
     * getConfigId returns this value to tie the handle to its configuration.
     */
    private static final int CONFIG_INDEX = 6139;

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {

        int result = JideOptionPaneFactory.createConfirmDialog(ResourceManager.getMessage(this.getClass(), "sendNMAcessControlWarnMsg"),
        		ResourceManager.getMessage(this.getClass(), "unm2000"), WindowUtil.getCurrentFrame());
        if (result != 0)
        {
            return false;
        }

        return super.beforeSend(sendToDevice, rows);
    }

    @Override
    public int getConfigId()
    {
        return CONFIG_INDEX;
    }

}
