/*
 * Enforces that the minimum in column 4 is strictly below the maximum in column 5 of the first
 * table, for config id 816. After each edit the parent's checks run, and their result is ignored.
 * The row being edited is then compared, and the edit is rejected with a resource message when the
 * order does not hold.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 52施放格式：
 * 
 *         <index>100</index>
 *           <config>
 *            <configName>配置名称</configName>
 *            <showDevType>设备类型1,设备类型2</showDevType>
 *            <resName>资源文件key</resName>
 *            <extendValue>100001</extendValue>
 *            <extraHandle>com.welmerex.biz.anm.extrahandle.globeconfig.DefaultGlobHandler</extraHandle>
 *            <configIds>999</configIds>
 *           </config>
 * 
 */
public class PvcUpLinkLimitHandler extends DefaultHandler
{
    private static final int MIN = 4;
    
    private static final int MAX = 5;

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 816 };
    }

    @Override
    public boolean preHandle()
    {
        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        super.afterEdit(tableIndex, curRow, curCol);
        
        // Table 0 is read at curRow whatever tableIndex holds, so curRow must be a valid row
        // there.
        NodeDataBean minBean = getNodeDataBean(0, curRow, MIN);
        NodeDataBean maxBean = getNodeDataBean(0, curRow, MAX);
        
        long min = getNodeLongValue(minBean);
        long max = getNodeLongValue(maxBean);
        
        if (min >= max)
        {
            // The minMax text is looked up under PvcDownLinkLimitHandler's resources. For example,
            // min 20 with max 5 adds it and rejects the edit.
            errorInfo.add(ResourceManager.getMessage(PvcDownLinkLimitHandler.class, "minMax"));
            return false;
        }
        return true;
    }

}
