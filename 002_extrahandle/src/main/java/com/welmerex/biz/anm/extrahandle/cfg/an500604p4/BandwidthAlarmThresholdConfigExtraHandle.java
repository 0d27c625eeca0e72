/*
 * Manages bandwidth alarm thresholds for config id 5773. In the first table, three on/off columns
 * each control whether a pair of value columns can be edited. After each edit, afterEdit first
 * updates which columns are editable and then returns the parent's afterEdit result. The column
 * gating therefore never rejects an edit by itself.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500604p4;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * @Title:BandwidthAlarmThresholdConfigExtraHandle
 * @Package com.welmerex.biz.anm.extrahandle.cfg.an500604p4
 * @Description: 带宽告警开始与结束门限配置
 */

public class BandwidthAlarmThresholdConfigExtraHandle extends AbstractExtraHandle
{
    /**
     * 配置项ID
     */
    private static final int CONFIG_ID = 5773;

    /**
     * 信息字段列索引1
     */
    private static final int INFORMANBLE_COL = 6;
    
    /**
     * 警告开关索引
     */
    private static final int WARNINGENABLE_COL = 9;
    
    /**
     * 告警开关索引
     */
    private static final int ALARMENABLE_COL = 12;
  
    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }
    

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        setColEditable(tableIndex,curRow,curCol);
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * Each switch value is read through the currently selected main row. A value of 1 makes the
     * switch's two following columns editable, and any other number makes them read-only; for
     * example, setting column 9 to 0 locks columns 10 and 11. The value is parsed as an int, so
     * non-numeric text throws NumberFormatException.
     */
    private void setColEditable(int tableIndex, int curRow, int curCol) {
        if (tableIndex ==0 && curCol == INFORMANBLE_COL){
             NodeDataBean node = getNodeDataBean(tableIndex,curRow,curCol,new int[]{getSelectMainRow()});
             int value = Integer.parseInt(node.getValue().toString());
             setColsEditable(tableIndex, curRow, 7, 8, value == 1, getSelectMainRow());
        }
        if (tableIndex ==0 && curCol == WARNINGENABLE_COL){
            NodeDataBean node = getNodeDataBean(tableIndex,curRow,curCol,new int[]{getSelectMainRow()});
            int value = Integer.parseInt(node.getValue().toString());
            setColsEditable(tableIndex, curRow, 10, 11, value == 1, getSelectMainRow());
       }
        if (tableIndex ==0 && curCol == ALARMENABLE_COL){
            NodeDataBean node = getNodeDataBean(tableIndex,curRow,curCol,new int[]{getSelectMainRow()});
            int value = Integer.parseInt(node.getValue().toString());
            setColsEditable(tableIndex, curRow, 13, 14, value == 1, getSelectMainRow());
       }
    }
}
