/*
 * For configs 3471 and 3350, preHandle calls setIPv6HeadData before the base preHandle, and
 * updateData keeps table 1 from being empty by adding one initial row when it has none.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class ExportLogFileExtraHandle extends AbstractExtraHandle {
    
    private int tableIndex = 1;

    public int[] getConfigIds() {
        return new int[] {3471, 3350};
    }
    
    @Override
    public boolean preHandle() {
        setIPv6HeadData();
        return super.preHandle();
    }

    public boolean updateData() {
        TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex);
        int rowCount = tableDataBean.getRowCount();
        if (rowCount == 0)
        {
            addInitRows(tableIndex,1);
        }
        return true;
    }
    
}
