/*
 * Handles configuration 1047 by showing a warning before a send when the switch value in table 0,
 * row 0, column 0 is 2.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class QinQSwitchConfigExtraHandle extends AbstractExtraHandle
{

    @Override
    public int getConfigId()
    {
        return 1047;
    }

    public boolean needConfirmSend(boolean sendToDevice)
    {
        boolean rtnValue = true;
        Long qinqSwitch = getTableLongValue(0, 0, 0);
        if ((qinqSwitch != null) && (qinqSwitch == 2))
        {
            List<String> errorList = new ArrayList<String>();
            String errorMsg = ResourceManager.getMessage(getClass(), "qinqSwitchCfgMsg");
            errorList.add(errorMsg);
            handErrorMag(errorList);
        }
        // Returns true in every case, so the warning does not stop the send.
        return rtnValue;
    }

}
