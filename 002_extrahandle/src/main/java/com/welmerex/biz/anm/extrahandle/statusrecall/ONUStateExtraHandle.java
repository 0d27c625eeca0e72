/*
 * Converts the last off-line and on-line time columns (6 and 7) of table 0 between two forms.
 * updateData turns a null cell or the all-zero timestamp "0000-00-00 00-00-00" into "--".
 * beforeSend turns "--" back into the all-zero timestamp, so a cell that arrived null is also sent
 * back as that timestamp. Both methods walk every row of table 0 and leave any other value alone.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * 
 * @category ONT运营状态（实时）
 */
public class ONUStateExtraHandle extends AbstractExtraHandle
{
    /** 用于记录板卡端口号的index */
    public static final int PORT_NO = 1;
    
    /** 用于记录ONU编号列的index */
    public static final int ONU_NO = 2;
    
    /** 用于记录面板离线时间列的index */
    public static final int LASTOFF = 6;
    
    /** 用于记录面板上线时间列的index */
    public static final int LASTON = 7;

    @Override
    public int[] getConfigIds()
    {
        return new int[]{4180, 1883};
    }

    @Override
    public boolean updateData()
    {
        //获取第一个表的管理器
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        
        //表格行数
        int rowCount = tableDataBean.getRowCount();
        
        //遍历所有表格
        for(int rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
            //跟据行号得到单元格
            String vlaue = this.getTableStrValue(0, rowIndex, LASTOFF);
            
            //判断是否为空
            if(vlaue == null)
            {
                this.setTableCellValue(0, rowIndex, LASTOFF, "--");
            }
            
            //判断是否为0000-00-00 00-00-00
            if(vlaue != null && vlaue.equals("0000-00-00 00-00-00"))
            {
                this.setTableCellValue(0, rowIndex, LASTOFF, "--");
            }
            
            //跟据行号得到单元格
            String value = this.getTableStrValue(0, rowIndex, LASTON);
            
            //判断是否为空
            if(value == null)
            {
                this.setTableCellValue(0, rowIndex, LASTON, "--");
            }
            
            //判断是否为0000-00-00 00-00-00
            if(value != null && value.equals("0000-00-00 00-00-00"))
            {
                this.setTableCellValue(0, rowIndex, LASTON, "--");
            }
        }
        
        // Always returns true; no row makes the update fail.
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
      //获取第一个表的管理器
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        
        //表格行数
        int rowCount = tableDataBean.getRowCount();
        
        //遍历所有表格
        for(int rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
            //跟据行号得到单元格
            String vlaue = this.getTableStrValue(0, rowIndex, LASTOFF);
            
            //判断该字段是否为--,如果为--,则加上0000-00-00 00-00-00
            if(vlaue != null && vlaue.equals("--"))
            {
                // The off-line and on-line columns are turned back from "--" into the all-zero
                // timestamp before sending.
                this.setTableCellValue(0, rowIndex, LASTOFF, "0000-00-00 00-00-00");
            }
            
            // The on-line column follows the same rule as the off-line one above.
            String value = this.getTableStrValue(0, rowIndex, LASTON);
            if(value != null && value.equals("--"))
            {
                this.setTableCellValue(0, rowIndex, LASTON, "0000-00-00 00-00-00");
            }
        }
        // Returns true on every call: neither sendToDevice nor rows is read, and every row of
        // table 0 is converted.
        return true;
    }
    
}
