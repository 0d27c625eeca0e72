/*
 * Handles configuration 1046 by adding the write-to-device operation and marking incremental
 * updates as single-data before the page is used; preHandle always returns true.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.OperationType;

public class PacketRateLimitExtraHandle extends AbstractExtraHandle
{

    @Override
    public int getConfigId()
    {
        return 1046;
    }

    @Override
    public boolean preHandle()
    {
        // 配置支持的操作类型
        getPageElement().getOperations().add(OperationType.WRITE_DEVICE);
        // 增量类型为单条数据
        business.setIncrementalType(IncrementalType.SINGLE_DATA);
        return true;
    }
}
