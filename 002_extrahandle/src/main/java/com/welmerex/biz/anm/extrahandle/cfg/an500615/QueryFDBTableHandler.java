/*
 * Serves config id 487 with default handling and adds one guard before reading. A read is refused,
 * with a localized message, when the first table holds no rows. Otherwise the decision goes to the
 * parent's beforeRead.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         <index>100</index>
 *          <config>
 *            <configName>FDB表</configName>
 *            <showDevType>2</showDevType>
 *            <resName>configManagerCallback</resName>
 *            <extendValue>100001</extendValue>
 *            <extraHandle>com.dcz.biz.anm.extrahandle.globeconfig.DefaultGlobHandler</extraHandle>
 *            <configIds>487</configIds>
 *           </config>
 * 
 */
public class QueryFDBTableHandler extends DefaultHandler
{

    private static final int SLOT = 0;

    private static final int ONU = 1;

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 487 };
    }

    @Override
    public boolean preHandle()
    {
        return super.preHandle();
    }

    /**
     * 刷新前先看初始化板卡下面是否有ONU
     * 
     * @param sendToDevice
     * @return boolean
     */
    @Override
    public boolean beforeRead(boolean sendToDevice)
    {
        // Checks only the page data's table 0. If that table is empty, nothing is requested from
        // the device.
        int rowCount = getPageData().getTableData(0).getRowCount();
        if (rowCount == 0)
        {
            // A fresh list is built for each refusal, so earlier messages are not carried over
            // into handErrorMag.
            List<String> errorList = new ArrayList<String>();
            errorList.add(ResourceManager.getMessage(QueryFDBTableHandler.class, "QueryFDBTableHandler.initSlot"));
            this.handErrorMag(errorList);
            return false;
        }
        // Reached only when at least one row exists; the parent then decides whether the read
        // proceeds.
        return super.beforeRead(sendToDevice);
    }

}
