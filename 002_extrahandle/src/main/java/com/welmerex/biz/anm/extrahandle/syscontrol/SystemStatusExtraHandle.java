/*
 * Removes the write-database operation from the page of config 1110 before it is shown, then
 * returns the base preHandle result.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.OperationType;

public class SystemStatusExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 1110;
    }

    @Override
    public boolean preHandle() {
        // 删除写数据库按钮
        getPageElement().getOperations().remove(OperationType.WRITE_DATABASE);
        return super.preHandle();
    }
}
