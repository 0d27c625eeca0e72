/*
 * Serves configurations 4456 and 1967 and keeps the column after the VLAN column of table 1
 * editable only while the VLAN column is non-zero. preHandle picks the VLAN column for the active
 * configuration, so it must run before afterEdit and afterAddNewRows. beforeSend shows a note and
 * then delegates to the base class.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;

public class SyscTransferExtraHandle extends AbstractExtraHandle
{
    /**
     * Column 7 for configuration 4456 and column 9 for 1967; reset in preHandle.
     */
    int colVlanTag = 7;

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 4456, 1967 };
    }

    @Override
    public boolean preHandle()
    {
        colVlanTag = (business.getConfigID() == 4456) ? 7 : 9;
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // 当用户修改VLAN时，则置vlan标签的可编辑性。
        if (tableIndex == 1 && curCol == colVlanTag)
        {
            Long staus = getTableLongValue(tableIndex, curRow, curCol);
            if (null != staus)
            {
                boolean isActive = (staus != null && staus.longValue() != 0) ? true : false;
                // Example for configuration 1967: a non-zero value in column 9 makes column 10
                // editable, a 0 locks it, and a null value changes nothing.
                setColsEditable(tableIndex, curRow, curCol + 1, curCol + 1, isActive);
            }
        }
        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount)
    {
        // 在新添加过程中也要处理上面的事件
        if (tableIndex == 1)
        {
            for (int i = 0; i < rowCount; i++)
            {
                Long staus = getTableLongValue(tableIndex, i, colVlanTag);
                if (null != staus)
                {
                    boolean isActive = (staus != null && staus.longValue() != 0) ? true : false;
                    setColsEditable(tableIndex, i, colVlanTag + 1, colVlanTag + 1, isActive);
                }
            }
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        JideOptionPaneFactory.createMessageDialog(ResourceManager.getMessage(this.getClass(), "SysNote"), null);

        return super.beforeSend(sendToDevice, rows);
    }
}
