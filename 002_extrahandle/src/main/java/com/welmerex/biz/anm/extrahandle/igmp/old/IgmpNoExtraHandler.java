/*
 * Numbers the rows of table 0 from 1 upward before the base update runs, for the configuration IDs
 * listed in getConfigIds.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.ConfigType;

/**
 * 为配置1314、3031、3014、1296、1312、1313、5311、5309的表格填写序号
 */
public class IgmpNoExtraHandler extends AbstractExtraHandle
{

    public static final int COL_SEQ = 0;

    @Override
    public int[] getConfigIds()
    {
        return new int[]
        { 1314, 3031, 3014, 1296, 1312, 1313, 5311, 5309, 1312 };
    }

    @Override
    public boolean updateData()
    {
        // Outside general configuration the sequence goes into column 2 instead of COL_SEQ. Either
        // way row 0 gets 1, row 1 gets 2, and so on.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG)
        {
            long lRows = getTableRowCount(0);
            for (int i = 0; i < lRows; i++)
            {
                getNodeDataBean(0, i, 2).setValue(i + 1);
            }
            return super.updateData();
        }

        long lRows = getTableRowCount(0);
        for (int i = 0; i < lRows; i++)
        {
            getNodeDataBean(0, i, COL_SEQ).setValue(i + 1);
        }

        return super.updateData();
    }

}
