/*
 * Saves the node data object that table 0 holds when the page is prepared (config id 10060).
 * Before each read from the device, it puts that same object back into table 0. Reads that do not
 * come from the device leave the table as it is.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 功能描述：ONU工作模式设置Handle类
 */
public class OnuModeExtraHandler extends AbstractExtraHandle {
    private NodeDataBean readNodeData;
    
    @Override
    public int getConfigId() {
        return 10060;
    }

    @Override
    public boolean preHandle()
    {
        readNodeData = getPageData().getTableData(0).getNodeData();
        return super.preHandle();
    }

    @Override
    public boolean beforeRead(boolean readFromDevice)
    {
        if(readFromDevice)
        {
            getPageData().getTableData(0).setNodeData(readNodeData);
        }
        return super.beforeRead(readFromDevice);
    }



}
