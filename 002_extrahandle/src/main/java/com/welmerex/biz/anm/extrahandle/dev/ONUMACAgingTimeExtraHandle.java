/*
 * Before the page is shown, caps the row count of table 0 in configuration 6272 at the NE's
 * maximum ONU count, then continues with the base preHandle.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 * ONU的MAC地址老化时间修改
 */
public class ONUMACAgingTimeExtraHandle extends AbstractExtraHandle {

    private static final int CONFIG_ID = 6272;
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    
    @Override
    public boolean preHandle() {
        TableElement element = getTableElement(0);
        business.getNeType();
        //设置表格行数
        int maxRows = NeObjectUtil.getMaxOnuNum(business);
        // A result of 0 leaves the table's existing row limit unchanged.
        if (maxRows != 0) {
            element.setMaxrows(maxRows);
        }
        return super.preHandle();
    }
}
