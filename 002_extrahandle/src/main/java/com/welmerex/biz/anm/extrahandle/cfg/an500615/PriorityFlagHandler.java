/*
 * Registers config id 1254 with the default handler. preHandle defers to the parent. afterEdit
 * runs the parent's checks but always reports success, so an edit is never rejected at this level.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * AN9600-10配置项1254以太网连接配置 数据包优先级标识配置
 * 
 * 52施放格式：
 * 
 *         <index>100</index>
 *           <config>
 *            <configName>配置名称</configName>
 *            <showDevType>设备类型1,设备类型2</showDevType>
 *            <resName>资源文件key</resName>
 *            <extendValue>100001</extendValue>
 *            <extraHandle>com.welmerex.biz.anm.extrahandle.globeconfig.
 *            DefaultGlobHandler</extraHandle>
 *            <configIds>999</configIds>
 *           </config>
 * 
 */
public class PriorityFlagHandler extends DefaultHandler
{
    private static final int SLOT = 0;
    
    private static final int PORT = 1;
    
    /**
     * DIRECTION through ACTION number positions 0 to 12 in order, separate from SLOT and PORT,
     * which reuse 0 and 1.
     */
    private static final int DIRECTION = 0;
    
    private static final int SRC_IP = 1;
    
    private static final int END_IP = 2;
    
    private static final int SRC_MAC = 3;
    
    private static final int END_MAC = 4;
    
    private static final int TCP_SRC = 5;
    
    private static final int TCP_END = 6;
    
    private static final int ETH_TYPE = 7;
    
    private static final int IP = 8;
    
    private static final int VLANID = 9;
    
    private static final int PRIORITY = 10;
    
    private static final int OPERATOR = 11;
    
    private static final int ACTION = 12;
    
    @Override
    public int[] getConfigIds()
    {
        return new int[] { 1254 };
    }
    
    @Override
    public boolean preHandle()
    {
        return super.preHandle();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // The parent's boolean result is discarded; only the fixed true below is returned.
        super.afterEdit(tableIndex, curRow, curCol);
        
        return true;
    }
}
