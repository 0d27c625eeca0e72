/*
 * Ties the editability of column 2 to the switch in column 0 of the first table, for config id
 * 4227. After each edit the parent's checks run, and their result is ignored. When the switch cell
 * itself was edited, its long value then locks or unlocks column 2 of the same row.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 52施放格式：
 * 
 *         <index>100</index>
 *         <config>
 *         <configName>配置名称</configName>
 *         <showDevType>设备类型1,设备类型2</showDevType>
 *         <resName>资源文件key</resName>
 *         <extendValue>100001</extendValue>
 *         <extraHandle>com.welmerex.biz.anm.extrahandle.globeconfig.DefaultGlobHandler
 *         </extraHandle>
 *         <configIds>999</configIds>
 *         </config>
 * 
 */
public class PortUsageSwitchHandler extends DefaultHandler
{
    private static final int ENABLE = 0;
    
    private static final int PRIOED = 2;

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 4227 };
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
        
        // Only edits to the switch cell matter; edits anywhere else leave column 2 as it was.
        if(tableIndex==0 && curCol ==ENABLE) {
            NodeDataBean checkModeBean = getNodeDataBean(tableIndex,curRow,curCol);
            long checkMode = getNodeLongValue(checkModeBean);
            // Only 0 and 1 act: 0 makes column 2 read-only and 1 makes it editable. Any other
            // value, such as 2, leaves column 2's editable state unchanged.
            if (checkMode == 0L) {
                //设置列只读
                setEditable(tableIndex,curRow,PRIOED,false);
            }
            if (checkMode == 1L) {
                //设置列读写
              
                setEditable(tableIndex,curRow,PRIOED,true);
            }
        }
       
        
        // Always true, so this handler never rejects an edit.
        return true;
    }

}
