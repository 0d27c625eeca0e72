/*
 * Validates the port-usage switch settings of config 4301, which live in table 0. Editing a row's
 * enable column turns editing of its columns from linecard interval through used status on when
 * the value is 1, and off for any other value, including an empty one. Before sending, every row
 * with enable set to 1 must have linecard interval, statistics period and used status filled in.
 * Each incomplete row adds one message, and all the messages are reported together through
 * handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class PortUsageSwitchExtraHandler extends AbstractExtraHandle{

    /**
     * Table 0 is the only table handled, and the column indexes below are positions within its
     * rows.
     */
    private int tableIndex1 = 0;
    private int enableDisableCol = 1;
    private int linecardIntervalCol = 3;
    private int statisticsperiodCol = 4;
    private int usedStatuCol = 5;

    @Override
    public int getConfigId(){
        return 4301;
    }

    /**
     * Edits to other tables or columns leave editability as it is, and the method always returns
     * true, so no edit is rejected here.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol){
        if(tableIndex == tableIndex1){
            if(curCol == enableDisableCol){
                Long enableValue = getTableLongValue(tableIndex1, curRow, enableDisableCol);
                if(enableValue != null && enableValue.intValue() == 1){
                    setColsEditable(tableIndex1, curRow, linecardIntervalCol, usedStatuCol, true);
                }else{
                    setColsEditable(tableIndex1, curRow, linecardIntervalCol, usedStatuCol, false);
                }
            }
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows){
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        int rowCount = getTableRowCount(tableIndex1);
        // Every row is checked, not just those passed in rows, and checking continues after a
        // failure, so one send reports every incomplete row. For example, a gap at row index 2
        // produces a message carrying 3.
        for(int row=0;row<rowCount;row++){
            Long enableValue = getTableLongValue(tableIndex1, row, enableDisableCol);
            if(enableValue != null && enableValue.intValue() == 1){
                Long linecardIntervalValue = getTableLongValue(tableIndex1, row, linecardIntervalCol);
                Long statisticsperiodValue = getTableLongValue(tableIndex1, row, statisticsperiodCol);
                Long usedStatuValue = getTableLongValue(tableIndex1, row, usedStatuCol);
                if(linecardIntervalValue == null || statisticsperiodValue == null || usedStatuValue == null){
                    rtnValue &= false;
                    String msg = ResourceManager.getMessage(this.getClass(), "whenEnableOtherValueNotNoll");
                    msg = msg.replace("{param1}", String.valueOf((row+1)));
                    errorList.add(msg);
                }
            }
        }
        handErrorMag(errorList);
        return rtnValue;
    }
}
