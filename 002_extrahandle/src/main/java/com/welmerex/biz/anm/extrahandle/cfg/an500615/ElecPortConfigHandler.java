/*
 * Registers config id 1474 with the default handler. preHandle and beforeEdit are overridden but
 * pass straight through to the parent, so DefaultHandler alone decides setup and whether a cell
 * may be edited.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * AN9600-10 配置项1474 以太网端口配置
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
public class ElecPortConfigHandler extends DefaultHandler
{
    private static final int LEARN_ENBALE = 2;
    
    private static final int PORT_ENABLE = 3;
    
    private static final int PRIORITY_ENABLE = 6;
    
    private static final int FLOW_CONTROL_ENABLE = 8;
    
    private static final int AUTO_ENABLE = 9;

    
    @Override
    public int[] getConfigIds()
    {
        // A new array is built on every call and lists each config id this handler serves, here
        // only one.
        return new int[] { 1474 };
    }
    
    @Override
    public boolean preHandle()
    {
        return super.preHandle();
    }
    
    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol)
    {
        // Returns the parent's decision unchanged, so no column is blocked or opened here.
        return super.beforeEdit(tableIndex, curRow, curCol);
    }
}
