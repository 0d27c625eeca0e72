/*
 * Ties the editability of column 2 to column 1: after column 1 is edited, column 2 of the same row
 * becomes read-only when the value is zero and editable otherwise.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;

public class DHCPGlobalSwitchExtraHandle extends AbstractExtraHandle
{
    @Override
    public int getConfigId()
    {
        return 3784;
    }

    @Override
    public boolean afterEdit(int aTableKey, int aRow, int aCol)
    {
        if (aCol == 1)
        {
            Long pingTimes = getTableLongValue(aTableKey, aRow, 1);
            boolean editable = true;

            // Ping为0时，超时时长不可编辑。
            if (MiscUtils.isZero(pingTimes))
            {
                editable = false;
            }

            // aCol + 1 is column 2, since this branch runs only for column 1; edits to other
            // columns change nothing.
            setColEditable(aTableKey, aRow, aCol + 1, editable);
        }

        return true;
    }
}
