/*
 * For configuration 3003, passes each batch of new rows to ExtraHandleUtil.increasedColumnValue
 * for column 0 and returns its result.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 用户自定义告警 3003
 */
public class UserDefinedAlarmCfgExtraHandle extends AbstractExtraHandle
{

    /**
     * Column index passed to increasedColumnValue.
     */
    private static final int NO = 0;

    @Override
    public int getConfigId()
    {
        /** 用户自定义告警 3003 */
        return 3003;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int newRowCount)
    {
        TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex);
        return ExtraHandleUtil.increasedColumnValue(tableDataBean, newRowCount, NO);
    }
}
