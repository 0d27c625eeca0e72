/*
 * Replaces empty last on-line and off-line times with "--" in the sub tables of table 0's node
 * tree. Each row node keeps its sub table as child 7. Each sub row holds the on-line time at child
 * 1 and the off-line time at child 2.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

public class OnuLastOnAndOffExtrahandle extends AbstractExtraHandle
{
    /** 用于记录onu配置ID的变量 */
    private static final int ONULASTONANDOFFCONFIG = 6120;
    
    /** 用于记录index的变量 */
    private static final int ONTIME_COL = 1;
    
    private static final int OFFTIME_COL = 2;
    
    private String nulltime = "string:null";
    
    @Override
    public int getConfigId()
    {
        return ONULASTONANDOFFCONFIG;
    }
    
    @Override
    public boolean updateData()
    {
        //获取第一个表的管理器
        TableDataBean tableDataBean = this.getPageData().getTableData(0);

        //获取表格的节点数据
        NodeDataBean nodeDataBean = tableDataBean.getNodeData();
        
        //遍历所有表格
        for(int rowIndex = 0; rowIndex < nodeDataBean.getChildCount(); rowIndex++)
        {
            // 每行第7个子节点存放上下线时间子表
            NodeDataBean rowDataBean = nodeDataBean.getChildAt(rowIndex).getChildAt(7);
            for(int i = 0; i < rowDataBean.getChildCount(); i++)
            {
                NodeDataBean subRowBean = rowDataBean.getChildAt(i);
              
                // The node's toString text is compared with nulltime, "string:null". A match or a
                // null is shown as "--", and any other text is left as it is.
                String onTime = subRowBean.getChildAt(ONTIME_COL).toString();
                
                if(onTime == null || onTime.equals(nulltime))
                {
                    subRowBean.getChildAt(ONTIME_COL).setValue("--");
                }
                
                String offTime = subRowBean.getChildAt(OFFTIME_COL).toString();
                
                if(offTime == null || offTime.equals(nulltime))
                {
                    subRowBean.getChildAt(OFFTIME_COL).setValue("--");
                }
            }
        }
        // Always returns true.
        return true;
    }
    
}
