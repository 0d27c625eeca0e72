/*
 * Guards the name column, column 3 of the first table, for config id 840. preHandle runs the
 * parent setup and then restricts what the cell accepts by setting a pattern on its string cell
 * model. afterEdit rejects any edit that leaves the name empty. Both methods report through the
 * errorInfo list inherited from DefaultHandler.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ResourceBundle;

/**
 * AN9600-10 配置项 840 运行状态-设备安装地址类
 * 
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
public class DeviceFlagHandler extends DefaultHandler
{
    private static final int NAME = 3;
    
    /**
     * Loaded once per handler instance; its isNull entry supplies the text appended after the
     * column title.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(DeviceFlagHandler.class);
    
    @Override
    public int[] getConfigIds()
    {
        return new int[] { 840 };
    }
    
    @Override
    public boolean preHandle()
    {
        boolean rtnValue = super.preHandle();
        
        FieldElement fieldElement = getFieldElement(0, NAME);
        StringCellModel cellModel = (StringCellModel) fieldElement.getCellModel();
        // Returning false here discards the parent's result, so setup fails when the column has no
        // cell model.
        if (cellModel == null)
        {
            return false;
        }
        // The pattern accepts any run of characters, including an empty one, that contains no
        // slash, whitespace or Unicode space separator.
        cellModel.setPatternStr("[^\\/\\s\\p{Zs}]*");
        
        return rtnValue;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // The parent's result is ignored; only the empty-name check below decides what this method
        // returns.
        super.afterEdit(tableIndex, curRow, curCol);
        
        if (tableIndex == 0 && curCol == NAME)
        {
            NodeDataBean nameBean = getNodeDataBean(tableIndex, curRow, curCol, new int[] {});
            if (isNullOrEmpty(nameBean))
            {
                errorInfo.add(getColStr(0, NAME) + bundle.getString("isNull"));
                return false;
            }

        }
        
        return true;
    }
    
}
