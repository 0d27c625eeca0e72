/*
 * Keeps column 4 of table 1 for configuration 4455 editable only while column 3, the asymmetric
 * delay, holds a non-zero value, and applies this rule both after a user edit and after rows are
 * added.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;

public class SyncPTPConfigExtraHandle extends AbstractExtraHandle
{
    /** 非对称时延列 */
    public static final int COL_ASYMMETRIC_DELAY = 3;

    @Override
    public int getConfigId()
    {
        return 4455;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // 当用户修改非对称时延时，则置非对称数值的可编辑性。
        if (tableIndex == 1 && curCol == COL_ASYMMETRIC_DELAY)
        {
            Long staus = getTableLongValue(tableIndex, curRow, curCol);
            if (null != staus)
            {
                boolean isActive = (staus != null && staus.longValue() != 0) ? true : false;
                // Example: setting column 3 to 0 makes column 4 non-editable, and any non-zero
                // value makes it editable; a null value changes nothing.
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
            // Checks rows 0 to rowCount - 1 and skips any whose column 3 value is null.
            for (int i = 0; i < rowCount; i++)
            {
                Long staus = getTableLongValue(tableIndex, i, COL_ASYMMETRIC_DELAY);
                if (null != staus)
                {
                    boolean isActive = (staus != null && staus.longValue() != 0) ? true : false;
                    setColsEditable(tableIndex, i, COL_ASYMMETRIC_DELAY + 1, COL_ASYMMETRIC_DELAY + 1, isActive);
                }
            }
        }
        return true;
    }

}
